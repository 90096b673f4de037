/*
 * Plain holder that YiGuanActivity fills with a username and an empty age.
 */
package com.garvedor.adpater.items;

/**
 * One fan: name and age.
 */
public class FansInfo {

	public String Name;
	public String Age;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}
}
