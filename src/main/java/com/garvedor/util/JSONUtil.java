/*
 * Lenient getters that read from a JSONObject by key or a JSONArray by index and return the
 * caller's default, or null in the two-argument object and array forms, whenever org.json throws
 * JSONException for a missing, out-of-range or mistyped entry. Only JSONException is caught, so a
 * null jo or ja still throws NullPointerException.
 */
package com.garvedor.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject工具类
 */
public class JSONUtil {

	/**
	 * A JSON null reads back as the text "null", so it, an empty string and an absent key all give
	 * defaultvalue; numbers and booleans come back as text, e.g. 3 as "3".
	 */
	public static String getJSONString(JSONObject jo, String name, String defaultvalue) {
		try {
			String result = jo.getString(name);
			if (null == result || result.equals("null") || result.length() < 1) {
				result = defaultvalue;
			}
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static int getJSONInt(JSONObject jo, String name, int defaultvalue) {
		try {
			// org.json coerces here: a numeric string such as "42" gives 42, 3.9 is truncated to
			// 3, and "abc" falls back to defaultvalue.
			int result = jo.getInt(name);
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static long getJSONLong(JSONObject jo, String name, long defaultvalue) {
		try {
			// Same coercion, but in long range, so a value such as 3000000000 survives.
			long result = jo.getLong(name);
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static boolean getJSONBoolean(JSONObject jo, String name, boolean defaultvalue) {
		try {
			// Only true/false or the strings "true"/"false" in any case are accepted; 1 or "yes"
			// give defaultvalue.
			boolean result = jo.getBoolean(name);
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static double getJSONDouble(JSONObject jo, String name, double defaultvalue) {
		try {
			double result = jo.getDouble(name);
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static JSONObject getJSONObject(JSONObject jo, String name) {
		try {
			// Returns null rather than a default when the entry is absent or not an object, so
			// callers must check it.
			JSONObject result = jo.getJSONObject(name);
			return result;
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject jo, String name, JSONObject defaultvalue) {
		try {
			JSONObject result = jo.getJSONObject(name);
			if (null == result) {
				result = defaultvalue;
			}
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static JSONArray getJSONArray(JSONObject jo, String name) {
		try {
			JSONArray result = jo.getJSONArray(name);
			return result;
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONArray getJSONArray(JSONObject jo, String name, JSONArray defaultvalue) {
		try {
			JSONArray result = jo.getJSONArray(name);
			if (null == result) {
				result = defaultvalue;
			}
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	/**
	 * Same rule as the key-based string getter; on Android's org.json an index past the end also
	 * raises JSONException and so yields defaultvalue.
	 */
	public static String getJSONString(JSONArray ja, int i, String defaultvalue) {
		try {
			String result = ja.getString(i);
			if (null == result || result.equals("null") || result.length() < 1) {
				result = defaultvalue;
			}
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static int getJSONInt(JSONArray ja, int i, int defaultvalue) {
		try {
			int result = ja.getInt(i);
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static long getJSONLong(JSONArray ja, int i, long defaultvalue) {
		try {
			long result = ja.getLong(i);
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static boolean getJSONBoolean(JSONArray ja, int i, boolean defaultvalue) {
		try {
			boolean result = ja.getBoolean(i);
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static double getJSONDouble(JSONArray ja, int i, double defaultvalue) {
		try {
			double result = ja.getDouble(i);
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static JSONObject getJSONObject(JSONArray ja, int i) {
		try {
			JSONObject result = ja.getJSONObject(i);
			return result;
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONArray ja, int i, JSONObject defaultvalue) {
		try {
			JSONObject result = ja.getJSONObject(i);
			if (null == result) {
				result = defaultvalue;
			}
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}

	public static JSONArray getJSONArray(JSONArray ja, int i) {
		try {
			JSONArray result = ja.getJSONArray(i);
			return result;
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONArray getJSONArray(JSONArray ja, int i, JSONArray defaultvalue) {
		try {
			JSONArray result = ja.getJSONArray(i);
			if (null == result) {
				result = defaultvalue;
			}
			return result;
		} catch (JSONException e) {
			return defaultvalue;
		}
	}
}
