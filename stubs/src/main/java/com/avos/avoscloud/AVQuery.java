package com.avos.avoscloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the LeanCloud SDK's AVQuery: conditions on one cloud class, sent to the stub
 * server's POST /1.1/query, which answers the matching rows newest first (or their number).
 * Users come back as AVUser. A follow query (AVUser.followerQuery/followeeQuery) runs over the
 * follow relations and answers the users that the key select names in each of them.
 */
public class AVQuery<T extends AVObject> {

	private final String className;

	private final Class<T> type;

	private final JSONArray where = new JSONArray();

	private String select;

	private int limit = -1;

	private int skip;

	public AVQuery(String className) {
		this(className, null);
	}

	AVQuery(String className, Class<T> type) {
		this.className = className;
		this.type = type;
	}

	/** Follow queries: each relation found stands for the user under this key. */
	AVQuery<T> select(String key) {
		select = key;
		return this;
	}

	/**
	 * The value may be text, a number, a pointer JSONObject ({__type, className, objectId}) or a
	 * cloud object: both of the latter match a field that points at (or holds the id of) it.
	 */
	public AVQuery<T> whereEqualTo(String key, Object value) {
		return where("equal", key, value instanceof AVObject ? ((AVObject) value).pointer()
				: JSONObject.wrap(value));
	}

	/** The field's text contains the given text. */
	public AVQuery<T> whereContains(String key, String substring) {
		return where("contains", key, substring);
	}

	/** The field equals one of the values. */
	public AVQuery<T> whereContainedIn(String key, Collection<? extends Object> values) {
		JSONArray list = new JSONArray();
		for (Object value : values) {
			list.put(value instanceof AVObject ? ((AVObject) value).pointer() : JSONObject.wrap(value));
		}
		return where("in", key, list);
	}

	private AVQuery<T> where(String op, String key, Object value) {
		JSONObject condition = new JSONObject();
		try {
			condition.put("op", op);
			condition.put("key", key);
			condition.put("value", value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		where.put(condition);
		return this;
	}

	public AVQuery<T> setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	public AVQuery<T> skip(int skip) {
		this.skip = skip;
		return this;
	}

	/** Accepted; pointed-at objects stay as their pointers. */
	public AVQuery<T> include(String key) {
		return this;
	}

	private JSONObject request(boolean count) {
		JSONObject request = new JSONObject();
		try {
			request.put("className", className);
			request.put("where", new JSONArray(where.toString()));
			request.put("skip", skip);
			if (limit >= 0) {
				request.put("limit", limit);
			}
			if (select != null) {
				request.put("select", select);
			}
			request.put("count", count);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return request;
	}

	private List<T> find(JSONObject request) throws AVException {
		JSONArray rows = AVOSCloud.call("POST", "query", request).optJSONArray("results");
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < rows.length(); i++) {
			list.add(make(rows.optJSONObject(i)));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private T make(JSONObject row) {
		if (type == AVUser.class || select != null || "_User".equals(className)) {
			return (T) new AVUser(row);
		}
		return (T) new AVObject(className, row);
	}

	public void findInBackground(final FindCallback<T> callback) {
		final JSONObject request = request(false);
		new AVOSCloud.Job<List<T>>() {
			@Override
			List<T> work() throws AVException {
				return find(request);
			}

			@Override
			void done(List<T> list, AVException e) {
				callback.done(list, e);
			}
		}.start();
	}

	/** Counts every match, whatever the limit and skip. */
	public void countInBackground(final CountCallback callback) {
		final JSONObject request = request(true);
		new AVOSCloud.Job<Integer>() {
			@Override
			Integer work() throws AVException {
				return AVOSCloud.call("POST", "query", request).optInt("count");
			}

			@Override
			void done(Integer count, AVException e) {
				callback.done(count == null ? 0 : count, e);
			}
		}.start();
	}

	/** Fetches one object by id on the calling thread (not the main one). */
	public T get(String objectId) throws AVException {
		return make(AVOSCloud.call("GET", "classes/" + className + "/" + objectId, null));
	}

	public void getInBackground(final String objectId, final GetCallback<T> callback) {
		new AVOSCloud.Job<T>() {
			@Override
			T work() throws AVException {
				return get(objectId);
			}

			@Override
			void done(T object, AVException e) {
				callback.done(object, e);
			}
		}.start();
	}
}
