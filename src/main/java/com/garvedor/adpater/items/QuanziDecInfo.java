/*
 * Plain data holder for one circle post: poster name, text, the two counts and up to two image
 * URLs, set and read through getters and setters with no checks.
 */
package com.garvedor.adpater.items;

/**
 * One circle post. Liulan (reads) comes as a string, Liuyan (comments) as an int.
 */
public class QuanziDecInfo {

	public String Name;
	public String Contenlist;
	public String Liulan;
	/**
	 * An int, so an unset count reads 0, while the String fields read null until set.
	 */
	public int Liuyan;
	public String Imageurl;
	public String Imageurl2;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getContenlist() {
		return Contenlist;
	}

	public void setContenlist(String contenlist) {
		Contenlist = contenlist;
	}

	public String getLiulan() {
		return Liulan;
	}

	public void setLiulan(String liulan) {
		Liulan = liulan;
	}

	public int getLiuyan() {
		return Liuyan;
	}

	public void setLiuyan(int liuyan) {
		Liuyan = liuyan;
	}

	public String getImageurl() {
		return Imageurl;
	}

	public void setImageurl(String imageurl) {
		Imageurl = imageurl;
	}

	public String getImageurl2() {
		return Imageurl2;
	}

	public void setImageurl2(String imageurl2) {
		Imageurl2 = imageurl2;
	}
}
