package com.avos.avoscloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the LeanCloud SDK's AVObject: one row of a cloud class, its fields held as JSON
 * (objectId, createdAt and updatedAt as the server gave them). A save sends the fields put since
 * the last save: a new object is created, a fetched one updated by its objectId.
 */
public class AVObject {

	final String className;

	JSONObject data;

	/** Keys put since the object was last saved or fetched. */
	private final Set<String> changed = new HashSet<String>();

	public AVObject(String className) {
		this(className, new JSONObject());
	}

	AVObject(String className, JSONObject data) {
		this.className = className;
		this.data = data;
	}

	/**
	 * Another cloud object is stored as a pointer to it, a Map or List as JSON; other values as
	 * they are.
	 */
	public void put(String key, Object value) {
		try {
			if (value instanceof AVObject) {
				value = ((AVObject) value).pointer();
			} else if (value == null) {
				value = JSONObject.NULL;
			} else {
				value = JSONObject.wrap(value);
			}
			data.put(key, value);
			changed.add(key);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key + ": " + e.getMessage());
		}
	}

	public Object get(String key) {
		Object value = data.opt(key);
		return value == JSONObject.NULL ? null : value;
	}

	/** The value as text (a number as its digits), null when there is none. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/** The value as a number (text holding one is read), 0 when there is none. */
	public int getInt(String key) {
		return data.optInt(key);
	}

	public double getDouble(String key) {
		return data.optDouble(key, 0);
	}

	/** A JSON object value as a Map, null when the value is not one. */
	public Map<String, Object> getMap(String key) {
		Object value = get(key);
		if (!(value instanceof JSONObject)) {
			return null;
		}
		JSONObject object = (JSONObject) value;
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			map.put(k, object.opt(k));
		}
		return map;
	}

	public String getObjectId() {
		return data.optString("objectId", null);
	}

	public Date getUpdatedAt() {
		return date("updatedAt");
	}

	private Date date(String key) {
		String text = data.optString(key, null);
		if (text == null) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return f.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public void saveInBackground() {
		saveInBackground(null);
	}

	/** Creates the object (no objectId yet) or updates it; the callback may be null. */
	public void saveInBackground(final SaveCallback callback) {
		final JSONObject fields = new JSONObject();
		try {
			for (String key : changed) {
				fields.put(key, data.get(key));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		final String objectId = getObjectId();
		new AVOSCloud.Job<JSONObject>() {
			@Override
			JSONObject work() throws AVException {
				if (objectId == null) {
					return AVOSCloud.call("POST", "classes/" + className, fields);
				}
				return AVOSCloud.call("PUT", "classes/" + className + "/" + objectId, fields);
			}

			@Override
			void done(JSONObject row, AVException e) {
				if (e == null) {
					merge(row);
					Iterator<String> keys = fields.keys();
					while (keys.hasNext()) {
						changed.remove(keys.next());
					}
				}
				if (callback != null) {
					callback.done(e);
				}
			}
		}.start();
	}

	/** Takes the fields of the row the server answered. */
	void merge(JSONObject row) {
		try {
			Iterator<String> keys = row.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				data.put(k, row.get(k));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	JSONObject pointer() {
		return AVOSCloud.json("__type", "Pointer", "className", className, "objectId", getObjectId());
	}
}
