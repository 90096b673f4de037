package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the LeanCloud service: the object API under /1.1/ that the replacement SDK
 * (com.avos.avoscloud) calls, over the rows of the {@link Store}. JSON in and out; an error
 * answers HTTP 400 {code, error}.
 * <pre>
 * POST classes/C          create a row of class C from the body         -> the row
 * PUT  classes/C/id       copy the body's fields into that row           -> the row
 * GET  classes/C/id       one row                                        -> the row
 * POST query              {className, where:[{op: equal|contains|in, key, value}], skip, limit,
 *                         count, select}  -> {results:[rows, newest first]} or {count}; with
 *                         select, each row found stands for the _User whose id it holds there
 * POST users              sign-up (username, password, other fields)     -> user + sessionToken
 * POST login              {username, password}                           -> user + sessionToken
 * POST requestMobilePhoneVerify {mobilePhoneNumber}: the SMS stand-in prints the code
 * POST verifyMobilePhone  {code}: marks that phone's user mobilePhoneVerified
 * GET  sms?phone=P        the phone's inbox: {phone, code} of the latest code sent
 * POST follow / unfollow  {sessionToken, target}: rows of _Follow {followee, follower}
 * </pre>
 * Passwords and session tokens of _User rows are never answered, except the own token.
 */
public class CloudHandler implements HttpHandler {

	private final Store store;

	private final SecureRandom random = new SecureRandom();

	/** Phone -> the latest code sent to it. */
	private final Map<String, String> inbox = new HashMap<String, String>();

	/** Phone -> the code sent to it and not yet used. */
	private final Map<String, String> pending = new HashMap<String, String>();

	public CloudHandler(Store store) {
		this.store = store;
	}

	/** An error the client gets as an AVException with this code and message. */
	private static class CloudError extends Exception {
		final int code;

		CloudError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().substring("/1.1/".length()).split("/");
		String method = ex.getRequestMethod();
		try {
			String text = "GET".equals(method) ? "" : StubServer.body(ex);
			JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
			StubServer.send(ex, 200, route(method, path, body, ex).toString());
		} catch (CloudError e) {
			StubServer.send(ex, 400, error(e.code, e.getMessage()));
		} catch (JSONException e) {
			StubServer.send(ex, 400, error(107, "JSON 格式错误: " + e.getMessage()));
		}
	}

	private static String error(int code, String message) throws IOException {
		try {
			return new JSONObject().put("code", code).put("error", message).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private JSONObject route(String method, String[] path, JSONObject body, HttpExchange ex)
			throws CloudError, JSONException, IOException {
		String what = method + " " + path[0];
		if (path[0].equals("classes") && path.length == 2 && method.equals("POST")) {
			return open(path[1], store.insert(path[1], body));
		} else if (path[0].equals("classes") && path.length == 3 && method.equals("PUT")) {
			return open(path[1], existing(store.update(path[1], path[2], body)));
		} else if (path[0].equals("classes") && path.length == 3 && method.equals("GET")) {
			return open(path[1], existing(store.find(path[1], path[2])));
		} else if (what.equals("POST query")) {
			return query(body);
		} else if (what.equals("POST users")) {
			return signUp(body);
		} else if (what.equals("POST login")) {
			return logIn(body);
		} else if (what.equals("POST requestMobilePhoneVerify")) {
			return sendCode(body.optString("mobilePhoneNumber"));
		} else if (what.equals("POST verifyMobilePhone")) {
			return verify(body.optString("code"));
		} else if (what.equals("GET sms")) {
			return inbox(StubServer.form(ex.getRequestURI().getRawQuery()).get("phone"));
		} else if (what.equals("POST follow")) {
			return follow(body);
		} else if (what.equals("POST unfollow")) {
			return unfollow(body);
		}
		throw new CloudError(404, "没有这个接口: " + method + " /1.1/" + String.join("/", path));
	}

	private static JSONObject existing(JSONObject row) throws CloudError {
		if (row == null) {
			throw new CloudError(101, "对象不存在");
		}
		return row;
	}

	/** A copy of the row to answer; a user's password and session token left out. */
	private JSONObject open(String className, JSONObject row) throws JSONException {
		JSONObject copy;
		synchronized (store) {
			copy = new JSONObject(row.toString());
		}
		if (className.equals("_User")) {
			copy.remove("password");
			copy.remove("sessionToken");
		}
		return copy;
	}

	private JSONObject query(JSONObject q) throws JSONException {
		String className = q.getString("className");
		JSONArray where = q.optJSONArray("where");
		List<JSONObject> rows = store.all(className);
		Collections.reverse(rows);
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (matches(row, where)) {
				hits.add(row);
			}
		}
		if (q.optBoolean("count")) {
			return new JSONObject().put("count", hits.size());
		}
		int limit = q.optInt("limit", 100);
		String select = q.optString("select", null);
		JSONArray results = new JSONArray();
		for (int i = q.optInt("skip"); i < hits.size() && results.length() < limit; i++) {
			if (select == null) {
				results.put(open(className, hits.get(i)));
			} else {
				JSONObject user = store.find("_User", id(hits.get(i).opt(select)));
				if (user != null) {
					results.put(open("_User", user));
				}
			}
		}
		return new JSONObject().put("results", results);
	}

	private static boolean matches(JSONObject row, JSONArray where) throws JSONException {
		for (int i = 0; where != null && i < where.length(); i++) {
			JSONObject c = where.getJSONObject(i);
			Object field = row.opt(c.getString("key"));
			Object value = c.opt("value");
			String op = c.getString("op");
			boolean ok;
			if (op.equals("equal")) {
				ok = same(field, value);
			} else if (op.equals("contains")) {
				ok = field != null && field.toString().contains(String.valueOf(value));
			} else if (op.equals("in")) {
				ok = false;
				JSONArray values = (JSONArray) value;
				for (int k = 0; !ok && k < values.length(); k++) {
					ok = same(field, values.get(k));
				}
			} else {
				throw new JSONException("unknown op " + op);
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	/** Numbers by value; a pointer and an id string by the id; otherwise by text. */
	private static boolean same(Object field, Object value) {
		if (field == null || field == JSONObject.NULL) {
			return value == null || value == JSONObject.NULL;
		}
		if (field instanceof Number && value instanceof Number) {
			return ((Number) field).doubleValue() == ((Number) value).doubleValue();
		}
		return id(field).equals(id(value));
	}

	private static String id(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).optString("objectId");
		}
		return String.valueOf(value);
	}

	private JSONObject findUser(String key, String value) {
		for (JSONObject row : store.all("_User")) {
			if (value.equals(row.optString(key, null))) {
				return row;
			}
		}
		return null;
	}

	/** The user answered to its own sign-up or log-in: with its session token. */
	private JSONObject withSession(JSONObject user) throws JSONException {
		if (!user.has("sessionToken")) {
			JSONObject token = new JSONObject().put("sessionToken",
					UUID.randomUUID().toString().replace("-", ""));
			store.update("_User", user.getString("objectId"), token);
		}
		return open("_User", user).put("sessionToken", user.getString("sessionToken"));
	}

	private synchronized JSONObject signUp(JSONObject fields) throws CloudError, JSONException {
		String username = fields.optString("username");
		if (username.isEmpty() || fields.optString("password").isEmpty()) {
			throw new CloudError(200, "用户名和密码不能为空");
		}
		if (findUser("username", username) != null) {
			throw new CloudError(202, "用户名 " + username + " 已被注册");
		}
		fields.put("mobilePhoneVerified", false);
		return withSession(store.insert("_User", fields));
	}

	private JSONObject logIn(JSONObject fields) throws CloudError, JSONException {
		JSONObject user = findUser("username", fields.optString("username"));
		if (user == null) {
			throw new CloudError(211, "找不到该用户");
		}
		if (!user.optString("password").equals(fields.optString("password"))) {
			throw new CloudError(210, "用户名和密码不匹配");
		}
		return withSession(user);
	}

	/** The SMS stand-in: a new 6-digit code for the phone, printed and kept in its inbox. */
	private synchronized JSONObject sendCode(String phone) throws CloudError {
		if (findUser("mobilePhoneNumber", phone) == null) {
			throw new CloudError(213, "手机号码 " + phone + " 没有对应的用户");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		inbox.put(phone, code);
		pending.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return new JSONObject();
	}

	private synchronized JSONObject verify(String code) throws CloudError, JSONException {
		for (Map.Entry<String, String> entry : pending.entrySet()) {
			if (entry.getValue().equals(code)) {
				String phone = entry.getKey();
				pending.remove(phone);
				JSONObject verified = new JSONObject().put("mobilePhoneVerified", true);
				for (JSONObject user : store.all("_User")) {
					if (phone.equals(user.optString("mobilePhoneNumber"))) {
						store.update("_User", user.getString("objectId"), verified);
					}
				}
				return new JSONObject();
			}
		}
		throw new CloudError(603, "无效的短信验证码");
	}

	private synchronized JSONObject inbox(String phone) throws CloudError, JSONException {
		String code = inbox.get(phone);
		if (code == null) {
			throw new CloudError(601, "没有发给 " + phone + " 的短信");
		}
		return new JSONObject().put("phone", phone).put("code", code);
	}

	/** The logged-in user who follows and the follow row between them, if any. */
	private JSONObject[] relation(JSONObject fields) throws CloudError {
		String token = fields.optString("sessionToken");
		JSONObject me = token.isEmpty() ? null : findUser("sessionToken", token);
		if (me == null) {
			throw new CloudError(211, "用户未登录");
		}
		String target = fields.optString("target");
		if (store.find("_User", target) == null) {
			throw new CloudError(211, "找不到要关注的用户");
		}
		for (JSONObject row : store.all("_Follow")) {
			if (target.equals(row.optString("followee"))
					&& me.optString("objectId").equals(row.optString("follower"))) {
				return new JSONObject[] { me, row };
			}
		}
		return new JSONObject[] { me, null };
	}

	private synchronized JSONObject follow(JSONObject fields) throws CloudError, JSONException {
		JSONObject[] relation = relation(fields);
		if (relation[1] != null) {
			throw new CloudError(137, "已经关注了该用户");
		}
		JSONObject row = new JSONObject().put("followee", fields.getString("target"))
				.put("follower", relation[0].getString("objectId"));
		return open("_Follow", store.insert("_Follow", row));
	}

	private synchronized JSONObject unfollow(JSONObject fields) throws CloudError {
		JSONObject[] relation = relation(fields);
		if (relation[1] != null) {
			store.delete("_Follow", relation[1].optString("objectId"));
		}
		return new JSONObject();
	}
}
