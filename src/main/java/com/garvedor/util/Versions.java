/*
 * Version record from the server: code is compared with the installed versionName, and info is
 * shown in the update dialog.
 */
package com.garvedor.util;

/**
 * @class: (版本信息)
 */
public class Versions {
	public String code;
	public String info;
}
