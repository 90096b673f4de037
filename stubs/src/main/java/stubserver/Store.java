package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Part of the stand-in server: its tables, rows of JSON objects kept in memory, seeded from every
 * .json file in stubs/data (or -Dstub.data), each {"Table": [rows]}. Every row has objectId,
 * createdAt and updatedAt like a cloud object.
 */
public class Store {

	private static Store instance;

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();

	public static synchronized Store get() throws IOException {
		if (instance == null) {
			instance = new Store();
			File[] files = new File(System.getProperty("stub.data", "stubs/data")).listFiles();
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(".json")) {
					instance.seed(file);
				}
			}
		}
		return instance;
	}

	private void seed(File file) throws IOException {
		try {
			JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()),
					StandardCharsets.UTF_8));
			Iterator<String> names = all.keys();
			while (names.hasNext()) {
				String table = names.next();
				JSONArray rows = all.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					insert(table, rows.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			throw new IOException(file + ": " + e.getMessage());
		}
	}

	/** The live rows of a table, oldest first (a new list; the rows themselves are shared). */
	public synchronized List<JSONObject> all(String table) {
		return new ArrayList<JSONObject>(rows(table));
	}

	private List<JSONObject> rows(String table) {
		List<JSONObject> list = tables.get(table);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			tables.put(table, list);
		}
		return list;
	}

	public synchronized JSONObject find(String table, String objectId) {
		for (JSONObject row : rows(table)) {
			if (objectId.equals(row.optString("objectId"))) {
				return row;
			}
		}
		return null;
	}

	/** Adds the row, giving it an objectId (unless it has one) and both dates. */
	public synchronized JSONObject insert(String table, JSONObject row) throws JSONException {
		if (!row.has("objectId")) {
			row.put("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
		}
		String now = now();
		row.put("createdAt", now);
		row.put("updatedAt", now);
		rows(table).add(row);
		return row;
	}

	/** Copies the given fields into the row and renews updatedAt; null when there is no such row. */
	public synchronized JSONObject update(String table, String objectId, JSONObject fields)
			throws JSONException {
		JSONObject row = find(table, objectId);
		if (row == null) {
			return null;
		}
		Iterator<String> keys = fields.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			row.put(k, fields.get(k));
		}
		row.put("updatedAt", now());
		return row;
	}

	public synchronized boolean delete(String table, String objectId) {
		return rows(table).remove(find(table, objectId));
	}

	static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}
}
