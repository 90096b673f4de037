package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LeanCloud SDK's AVUser: a row of the cloud class _User. Sign-up and log-in go
 * to the stub server and make the user the current one, kept in the SharedPreferences of the
 * Context given to AVOSCloud.initialize until logOut. Phone verification uses the server's SMS
 * stand-in; follow relations are kept by the server.
 */
public class AVUser extends AVObject {

	private static final String PREFS = "avoscloud";
	private static final String CURRENT = "currentUser";

	private static AVUser current;

	public AVUser() {
		super("_User");
	}

	AVUser(JSONObject data) {
		super("_User", data);
	}

	public void setUsername(String username) {
		put("username", username);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setMobilePhoneNumber(String phone) {
		put("mobilePhoneNumber", phone);
	}

	public String getUsername() {
		return getString("username");
	}

	public String getMobilePhoneNumber() {
		return getString("mobilePhoneNumber");
	}

	public String getSessionToken() {
		return getString("sessionToken");
	}

	/** Creates the account from the fields put so far; on success it is the current user. */
	public void signUpInBackground(final SignUpCallback callback) {
		final JSONObject fields;
		try {
			fields = new JSONObject(data.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new AVOSCloud.Job<JSONObject>() {
			@Override
			JSONObject work() throws AVException {
				return AVOSCloud.call("POST", "users", fields);
			}

			@Override
			void done(JSONObject row, AVException e) {
				if (e == null) {
					data = row;
					changeCurrentUser(AVUser.this);
				}
				callback.done(e);
			}
		}.start();
	}

	public static void logInInBackground(String username, String password,
			final LogInCallback<AVUser> callback) {
		final JSONObject fields = AVOSCloud.json("username", username, "password", password);
		new AVOSCloud.Job<JSONObject>() {
			@Override
			JSONObject work() throws AVException {
				return AVOSCloud.call("POST", "login", fields);
			}

			@Override
			void done(JSONObject row, AVException e) {
				AVUser user = null;
				if (e == null) {
					user = new AVUser(row);
					changeCurrentUser(user);
				}
				callback.done(user, e);
			}
		}.start();
	}

	/** The logged-in user, or null. */
	public static AVUser getCurrentUser() {
		return current;
	}

	public static void logOut() {
		changeCurrentUser(null);
	}

	private static void changeCurrentUser(AVUser user) {
		current = user;
		if (AVOSCloud.context != null) {
			SharedPreferences.Editor editor = prefs().edit();
			if (user == null) {
				editor.remove(CURRENT);
			} else {
				editor.putString(CURRENT, user.data.toString());
			}
			editor.apply();
		}
	}

	/** Reads the stored user back (AVOSCloud.initialize). */
	static void readCurrentUser() {
		String stored = prefs().getString(CURRENT, null);
		current = null;
		if (stored != null) {
			try {
				current = new AVUser(new JSONObject(stored));
			} catch (JSONException e) {
				prefs().edit().remove(CURRENT).apply();
			}
		}
	}

	private static SharedPreferences prefs() {
		return AVOSCloud.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static AVQuery<AVUser> getQuery() {
		return new AVQuery<AVUser>("_User", AVUser.class);
	}

	/** The server sends a code by SMS (its stand-in) to the user who has this phone number. */
	public static void requestMobilePhoneVerifyInBackground(String phone,
			final RequestMobileCodeCallback callback) {
		final JSONObject fields = AVOSCloud.json("mobilePhoneNumber", phone);
		new AVOSCloud.Job<JSONObject>() {
			@Override
			JSONObject work() throws AVException {
				return AVOSCloud.call("POST", "requestMobilePhoneVerify", fields);
			}

			@Override
			void done(JSONObject answer, AVException e) {
				callback.done(e);
			}
		}.start();
	}

	/** Accepted only for a code sent and not yet used; marks that user's phone verified. */
	public static void verifyMobilePhoneInBackground(String code,
			final AVMobilePhoneVerifyCallback callback) {
		final JSONObject fields = AVOSCloud.json("code", code);
		new AVOSCloud.Job<JSONObject>() {
			@Override
			JSONObject work() throws AVException {
				return AVOSCloud.call("POST", "verifyMobilePhone", fields);
			}

			@Override
			void done(JSONObject answer, AVException e) {
				callback.done(e);
			}
		}.start();
	}

	/** This user (who must be logged in) follows the given user; twice answers code 137. */
	public void followInBackground(String userObjectId, final FollowCallback callback) {
		final JSONObject fields = followFields(userObjectId);
		new AVOSCloud.Job<JSONObject>() {
			@Override
			JSONObject work() throws AVException {
				return AVOSCloud.call("POST", "follow", fields);
			}

			@Override
			void done(JSONObject row, AVException e) {
				callback.done(e == null ? new AVObject("_Follow", row) : null, e);
			}
		}.start();
	}

	public void unfollowInBackground(String userObjectId, final FollowCallback callback) {
		final JSONObject fields = followFields(userObjectId);
		new AVOSCloud.Job<JSONObject>() {
			@Override
			JSONObject work() throws AVException {
				return AVOSCloud.call("POST", "unfollow", fields);
			}

			@Override
			void done(JSONObject answer, AVException e) {
				callback.done(null, e);
			}
		}.start();
	}

	private JSONObject followFields(String userObjectId) {
		return AVOSCloud.json("sessionToken", getSessionToken(), "target", userObjectId);
	}

	/** The users who follow this user; an unsaved user has none to ask for. */
	public <T extends AVUser> AVQuery<T> followerQuery(Class<T> type) throws AVException {
		return followerQuery(savedId(), type);
	}

	/** The users this user follows. */
	public <T extends AVUser> AVQuery<T> followeeQuery(Class<T> type) throws AVException {
		return followeeQuery(savedId(), type);
	}

	private String savedId() throws AVException {
		if (getObjectId() == null) {
			throw new AVException(AVException.MISSING_OBJECT_ID, "用户尚未保存");
		}
		return getObjectId();
	}

	/**
	 * A follow relation row is {followee, follower}: follower follows followee. The query may add
	 * conditions on both keys (e.g. whereEqualTo("follower", user)).
	 */
	public static <T extends AVUser> AVQuery<T> followerQuery(String userObjectId, Class<T> type) {
		AVQuery<T> query = new AVQuery<T>("_Follow", type);
		return query.whereEqualTo("followee", userObjectId).select("follower");
	}

	public static <T extends AVUser> AVQuery<T> followeeQuery(String userObjectId, Class<T> type) {
		AVQuery<T> query = new AVQuery<T>("_Follow", type);
		return query.whereEqualTo("follower", userObjectId).select("followee");
	}
}
