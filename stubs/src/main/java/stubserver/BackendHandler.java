package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's own HTTP backend (Config.BASE_URL + InterfacePath, and app.example): the form
 * POSTs of the screens, answered from the rows of the {@link Store} in the JSON shapes the screens
 * read, plus the news pages and images those rows link to. Doctors, logs and circle posts are the
 * cloud's DoctorInfo and QuanZi rows; orders are written as the cloud's Order rows. A missing or
 * malformed parameter answers HTTP 400 {error}; an unknown path 404.
 * <pre>
 * /ActivityInfo/GetHotInfoList                 -> {object:[{HotTitle, HotContent, hoturl}]}   (HotNews)
 * /MenuInfo/advert                             -> {object:[{imageurl}]}                       (Advert)
 * /DoctorInfo/GetDoctorList  pageindex, pagesize, doctorname, surgerytype
 *                                              -> {object:{currPage, row:[doctor]}}          (DoctorInfo)
 * /DoctorInfo/GetProjectList pageindex, pagesize -> {object:{currPage, row:[{ProjectName}]}}  (Project)
 * /Quanzi/GetQuanziList      pageindex, pagesize, quanziType
 * /Quanzi/GetQuanziListID    pageindex, pagesize, userid -> {object:{currPage, row:[post]}}  (QuanZi)
 * /Quanzi/GetRiZhiListID     pageindex, pagesize, userid -> {object:[log]}                   (QuanZi)
 * /Quanzi/GetHuizhenshiList                    -> {object:{row:[{question, answer, huizhenshiId}]}} (Huizhen)
 * /Quanzi/insertWenTi        wenti             -> {object:consultation}
 * /Quanzi/SetHuiDa           huida, id         -> {object:consultation}
 * /Quanzi/insertYuyue        userid, tel, yuyuedate -> {object:booking}                       (Yuyue)
 * /OrderManger/CreateOrder   userId, productId, productName, productNum, tel, price
 *                                              -> {order:{orderId}}                           (Order)
 * /PayManger/pay             orderId           -> {order:{orderId, payStatus}}: never paid
 * /public/insertUserinfo     objectId, username, age, gerden, area, xuanyan -> {object:profile} (AVUserInfo)
 * GET /news/N.html  the HotNews item whose hoturl is that page;  GET /img/NAME.png  a 1x1 picture
 * </pre>
 * pageindex counts from 1 (empty: 1); a missing pagesize means all rows.
 */
public class BackendHandler implements HttpHandler {

	/** The payStatus of every order: billing is not available here. */
	static final String UNPAID = "unpaid";

	private final Store store;

	public BackendHandler(Store store) {
		this.store = store;
	}

	/** A request the backend refuses (HTTP 400). */
	private static class BadRequest extends Exception {
		BadRequest(String message) {
			super(message);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if ("GET".equals(ex.getRequestMethod()) && path.matches("/news/\\d+\\.html")) {
				String page = newsPage(path);
				if (page == null) {
					StubServer.send(ex, 404, error("no such page: " + path));
				} else {
					send(ex, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			if ("GET".equals(ex.getRequestMethod()) && path.matches("/img/[\\w.-]+\\.png")) {
				send(ex, "image/png", png(path));
				return;
			}
			Map<String, String> p = StubServer.form("POST".equals(ex.getRequestMethod())
					? StubServer.body(ex) : ex.getRequestURI().getRawQuery());
			JSONObject answer = route(path, p);
			if (answer == null) {
				StubServer.send(ex, 404, error("no such path: " + path));
			} else {
				StubServer.send(ex, 200, answer.toString());
			}
		} catch (BadRequest e) {
			StubServer.send(ex, 400, error(e.getMessage()));
		} catch (JSONException e) {
			StubServer.send(ex, 500, error(e.getMessage()));
		}
	}

	/** The answer for a path, or null when there is no such path. */
	private JSONObject route(String path, Map<String, String> p) throws BadRequest, JSONException {
		switch (path) {
		case "/ActivityInfo/GetHotInfoList":
			return object(new JSONArray(pick(store.all("HotNews"), "HotTitle", "HotContent", "hoturl")));
		case "/MenuInfo/advert":
			return object(new JSONArray(pick(store.all("Advert"), "imageurl")));
		case "/DoctorInfo/GetDoctorList":
			return object(page(doctors(p.get("doctorname"), p.get("surgerytype")), p));
		case "/DoctorInfo/GetProjectList":
			return object(page(pick(store.all("Project"), "ProjectName"), p));
		case "/Quanzi/GetQuanziList":
			return object(page(posts(null, p.get("quanziType")), p));
		case "/Quanzi/GetQuanziListID":
			return object(page(posts(need(p, "userid"), p.get("quanziType")), p));
		case "/Quanzi/GetRiZhiListID":
			return object(page(logs(need(p, "userid")), p).getJSONArray("row"));
		case "/Quanzi/GetHuizhenshiList":
			return object(new JSONObject().put("row", consultations()));
		case "/Quanzi/insertWenTi":
			return object(consultation(store.insert("Huizhen", new JSONObject()
					.put("question", need(p, "wenti")).put("answer", ""))));
		case "/Quanzi/SetHuiDa":
			return object(answer(need(p, "id"), need(p, "huida")));
		case "/Quanzi/insertYuyue":
			return object(store.insert("Yuyue", new JSONObject().put("userid", need(p, "userid"))
					.put("tel", need(p, "tel")).put("yuyuedate", need(p, "yuyuedate"))));
		case "/OrderManger/CreateOrder":
			return createOrder(p);
		case "/PayManger/pay":
			return pay(need(p, "orderId"));
		case "/public/insertUserinfo":
			return object(saveProfile(p));
		default:
			return null;
		}
	}

	private static JSONObject object(Object value) throws JSONException {
		return new JSONObject().put("object", value);
	}

	private static String error(String message) throws IOException {
		try {
			return new JSONObject().put("error", message).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** The parameter's value; refused when it is missing or empty. */
	private static String need(Map<String, String> p, String key) throws BadRequest {
		String value = p.get(key);
		if (value == null || value.isEmpty()) {
			throw new BadRequest("missing " + key);
		}
		return value;
	}

	private static int number(Map<String, String> p, String key, int empty) throws BadRequest {
		String value = p.get(key);
		if (value == null || value.isEmpty()) {
			return empty;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new BadRequest(key + " is not a number: " + value);
		}
	}

	/** New rows holding only the given keys of each row ("" when a row lacks one). */
	private static List<JSONObject> pick(List<JSONObject> rows, String... keys) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			JSONObject o = new JSONObject();
			for (String k : keys) {
				o.put(k, row.optString(k));
			}
			out.add(o);
		}
		return out;
	}

	/** One page of rows: {currPage, row}; pageindex from 1, a missing pagesize takes all. */
	private static JSONObject page(List<JSONObject> rows, Map<String, String> p)
			throws BadRequest, JSONException {
		int index = number(p, "pageindex", 1);
		int size = number(p, "pagesize", rows.size());
		if (index < 1 || size < 0) {
			throw new BadRequest("no such page: " + index + "/" + size);
		}
		JSONArray row = new JSONArray();
		for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
			row.put(rows.get(i));
		}
		return new JSONObject().put("currPage", index).put("row", row);
	}

	/** DoctorInfo rows whose name contains name and whose surgeryType contains type (empty: any). */
	private List<JSONObject> doctors(String name, String type) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : store.all("DoctorInfo")) {
			if (!row.optString("DoctorName").contains(name == null ? "" : name)
					|| !row.optString("surgeryType").contains(type == null ? "" : type)) {
				continue;
			}
			JSONObject o = pick(Collections.singletonList(row), "DoctorName", "Company", "Gender",
					"ISRZ", "certificate", "surgeryType", "zhiChen").get(0);
			out.add(o.put("DoctorId", row.optString("userId")));
		}
		return out;
	}

	/** QuanZi rows, newest first as the cloud lists them, of one user when userid is given. */
	private List<JSONObject> quanzi(String userid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : store.all("QuanZi")) {
			if (userid == null || userid.equals(row.optString("userid"))) {
				out.add(row);
			}
		}
		Collections.reverse(out);
		return out;
	}

	/** Circle posts: the QuanZi rows of the given circle type (empty: all). */
	private List<JSONObject> posts(String userid, String type) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : quanzi(userid)) {
			if (type == null || type.isEmpty() || type.equals(row.optString("quanziType"))) {
				out.add(new JSONObject().put("userName", userName(row.optString("userid")))
						.put("contenlist", row.optString("content"))
						.put("liuLanCount", row.optInt("lookCount"))
						.put("liuYanCount", row.optInt("commitCount"))
						.put("imageList", images(row)));
			}
		}
		return out;
	}

	/** A user's logs: the QuanZi rows of that user. */
	private List<JSONObject> logs(String userid) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : quanzi(userid)) {
			out.add(new JSONObject().put("userName", userName(userid))
					.put("content", row.optString("content"))
					.put("dianZangCount", row.optInt("likeCount"))
					.put("liuLanCount", row.optInt("lookCount"))
					.put("liuYanCount", row.optInt("commitCount"))
					.put("projectName", row.optString("projectName"))
					.put("imageList", images(row)));
		}
		return out;
	}

	/** The row's imageList as a JSON string, with keys "1" and "2" ("" when absent). */
	private static String images(JSONObject row) throws JSONException {
		Object stored = row.opt("imageList");
		JSONObject list = stored instanceof JSONObject ? new JSONObject(stored.toString())
				: stored instanceof String ? new JSONObject((String) stored) : new JSONObject();
		for (String k : new String[] { "1", "2" }) {
			if (!list.has(k)) {
				list.put(k, "");
			}
		}
		return list.toString();
	}

	/** The user's shown name: customer profile, else doctor profile, else account name. */
	private String userName(String userid) {
		JSONObject row = first("AVUserInfo", "userId", userid);
		if (row != null && !row.optString("userName").isEmpty()) {
			return row.optString("userName");
		}
		row = first("DoctorInfo", "userId", userid);
		if (row != null && !row.optString("DoctorName").isEmpty()) {
			return row.optString("DoctorName");
		}
		row = store.find("_User", userid);
		return row == null ? "" : row.optString("username");
	}

	/** The first row of the table whose key equals value, or null. */
	private JSONObject first(String table, String key, String value) {
		for (JSONObject row : store.all(table)) {
			if (value.equals(row.optString(key))) {
				return row;
			}
		}
		return null;
	}

	private JSONArray consultations() throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject row : store.all("Huizhen")) {
			out.put(consultation(row));
		}
		return out;
	}

	private static JSONObject consultation(JSONObject row) throws JSONException {
		return new JSONObject().put("question", row.optString("question"))
				.put("answer", row.optString("answer"))
				.put("huizhenshiId", row.optString("objectId"));
	}

	private JSONObject answer(String id, String text) throws BadRequest, JSONException {
		JSONObject row = store.update("Huizhen", id, new JSONObject().put("answer", text));
		if (row == null) {
			throw new BadRequest("no such question: " + id);
		}
		return consultation(row);
	}

	/** Writes the Order row: amount = price (as sent, in cents) * productNum, unpaid. */
	private JSONObject createOrder(Map<String, String> p) throws BadRequest, JSONException {
		int num = number(p, "productNum", 0);
		double price;
		try {
			price = Double.parseDouble(need(p, "price"));
		} catch (NumberFormatException e) {
			throw new BadRequest("price is not a number: " + p.get("price"));
		}
		if (num < 1 || price < 0) {
			throw new BadRequest("bad productNum or price");
		}
		JSONObject row = store.insert("Order", new JSONObject()
				.put("userId", need(p, "userId")).put("tel", need(p, "tel"))
				.put("productId", need(p, "productId")).put("productName", need(p, "productName"))
				.put("productNum", num).put("amount", (int) Math.round(price * num))
				.put("payStatus", UNPAID).put("orderStatus", "created"));
		return new JSONObject().put("order", new JSONObject().put("orderId", row.getString("objectId")));
	}

	/** The billing side: no payment can be made here, so the order stays unpaid. */
	private JSONObject pay(String orderId) throws BadRequest, JSONException {
		JSONObject row = store.find("Order", orderId);
		if (row == null) {
			throw new BadRequest("no such order: " + orderId);
		}
		return new JSONObject().put("order", new JSONObject().put("orderId", orderId)
				.put("payStatus", row.optString("payStatus", UNPAID)));
	}

	/** Creates or updates the AVUserInfo row of the user objectId. */
	private JSONObject saveProfile(Map<String, String> p) throws BadRequest, JSONException {
		String userId = need(p, "objectId");
		JSONObject fields = new JSONObject().put("userId", userId)
				.put("userName", p.containsKey("username") ? p.get("username") : "")
				.put("age", p.containsKey("age") ? p.get("age") : "")
				.put("gerden", p.containsKey("gerden") ? p.get("gerden") : "")
				.put("area", p.containsKey("area") ? p.get("area") : "")
				.put("userContent", p.containsKey("xuanyan") ? p.get("xuanyan") : "");
		JSONObject row = first("AVUserInfo", "userId", userId);
		return row == null ? store.insert("AVUserInfo", fields)
				: store.update("AVUserInfo", row.getString("objectId"), fields);
	}

	/** The HotNews item whose hoturl is this page, as a small HTML page; null when none is. */
	private String newsPage(String path) {
		for (JSONObject row : store.all("HotNews")) {
			if (path.equals(URI.create(row.optString("hoturl")).getPath())) {
				String title = html(row.optString("HotTitle"));
				return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head><body><h1>" + title + "</h1><p>"
						+ html(row.optString("HotContent")) + "</p></body></html>";
			}
		}
		return null;
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A 1x1 PNG whose colour comes from the path, so each named picture looks its own. */
	static byte[] png(String path) throws IOException {
		int rgb = path.hashCode();
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(pixels);
		z.write(new byte[] { 0, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put((byte) 2)
				.array());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(name);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
