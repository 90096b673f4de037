package com.garvedor.adpater.items;

/**
 * One project (surgery type) name in the project filter popups.
 */
public class PoJInfo {

	public String Name;

	public PoJInfo() {
	}

	public PoJInfo(String name) {
		Name = name;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
