/*
 * Holds one doctor record as public string fields, with getters and setters for some of them.
 * Since it is Serializable and has only String and boolean fields, a whole record can be written
 * out as one object.
 */
package com.garvedor.adpater.items;

import java.io.Serializable;

public class DocListInfo implements Serializable {

	/**
	 * Every new instance starts marked as a doctor until a caller changes it.
	 */
	public boolean isDoctor = true;

	public String Company;
	public String DoctorName;
	public String Gender;
	/**
	 * guanzhu, imageUrl and education have no accessors and are read or set directly.
	 */
	public String guanzhu;
	public String ID;
	public String ISRZ;
	public String certificate;
	public String surgeryType;
	public String zhiChen;
	public String imageUrl;
	public String education;

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getSurgeryType() {
		return surgeryType;
	}

	public void setSurgeryType(String surgeryType) {
		this.surgeryType = surgeryType;
	}

	public String getZhiChen() {
		return zhiChen;
	}

	public void setZhiChen(String zhiChen) {
		this.zhiChen = zhiChen;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getISRZ() {
		return ISRZ;
	}

	public void setISRZ(String iSRZ) {
		ISRZ = iSRZ;
	}

}
