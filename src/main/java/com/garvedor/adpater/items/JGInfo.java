package com.garvedor.adpater.items;

/**
 * One institution (hospital) row: name, address, number and level.
 */
public class JGInfo {

	public String HospitalName;
	public String Address;
	public String HospitaNO;
	public String Level;

	public String getHospitalName() {
		return HospitalName;
	}

	public String getAddress() {
		return Address;
	}

	public String getHospitaNO() {
		return HospitaNO;
	}

	public String getLevel() {
		return Level;
	}
}
