/*
 * Singleton wrapper over one private SharedPreferences file, "mianzi", holding string values.
 */
package com.garvedor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @class: (SharedPreferences工具类)
 */
public class SPUtil {

	private static SharedPreferences sp;
	private static SPUtil mInstance;

	public static final String STATE_VALUE = "ok";	//占位字符串

	public static final String IS_GUIDE = "is_guide";

	/**
	 * Must run before find, save or remove, which use the static sp set here; the application
	 * context is used so no Activity is held.
	 */
	public static synchronized SPUtil getDefault(Context context) {
        if (mInstance == null) {
            mInstance = new SPUtil();
		}
        if (sp == null) {
		    sp = context.getApplicationContext().getSharedPreferences(
					"mianzi", Context.MODE_PRIVATE);
		}
        return mInstance;
	}

    public String find(String key) {
		return sp.getString(key, null);
	}

	public boolean save(String key, String value) {
		// commit writes synchronously and returns true only when the value reached storage, so
		// this blocks the calling thread.
		return sp.edit().putString(key, value).commit();
	}


    public boolean remove(String key) {
		return sp.edit().remove(key).commit();
	}
}
