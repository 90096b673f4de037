/*
 * Plain Serializable data holder for one QuanZi post, filled from a cloud record and sent whole
 * through an Intent extra. Every field is public. All fields except UserId and xid have both a
 * getter and a setter.
 */
package com.garvedor.adpater.items;

import java.io.Serializable;

/**
 * Serializable log (QuanZi post) entry, passed whole to LogDetailActivity. The counts are kept as
 * strings because the adapters hand them straight to setText.
 */
public class TheLogInfo implements Serializable {

	/**
	 * Identifies the cloud record this entry came from.
	 */
	public String ObjectId;
	public String UserId;
	public String UserName;
	public String Content;
	/**
	 * The three counts hold decimal text; parse them before doing arithmetic, and expect null when
	 * a setter was never called.
	 */
	public String DianZangCount;
	public String LiuLanCount;
	public String LiuYanCount;
	public String ProjectName;
	public String Imageurl;
	public String Imageurl2;
	/**
	 * Stored as display text, not a date, so sorting by it compares strings.
	 */
	public String UpdateTime;
	/**
	 * Row type read by DocAAdapter (0 to 3). Nothing assigns it, so every entry reads 0.
	 */
	public int xid;

	public String getObjectId() {
		return ObjectId;
	}

	public void setObjectId(String objectId) {
		ObjectId = objectId;
	}

	/**
	 * Write-only: there is no getter, so code outside this class reads UserId through the public
	 * field.
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getDianZangCount() {
		return DianZangCount;
	}

	public void setDianZangCount(String dianZangCount) {
		DianZangCount = dianZangCount;
	}

	public String getLiuLanCount() {
		return LiuLanCount;
	}

	public void setLiuLanCount(String liuLanCount) {
		LiuLanCount = liuLanCount;
	}

	public String getLiuYanCount() {
		return LiuYanCount;
	}

	public void setLiuYanCount(String liuYanCount) {
		LiuYanCount = liuYanCount;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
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

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public int getXid() {
		return xid;
	}
}
