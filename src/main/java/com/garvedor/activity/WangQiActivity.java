/*
 * Shows the hot news list fetched from the NEWS endpoint. onCreate calls init, and the class
 * implements the findViews, setViews and requestData hooks of BaseAcivity. setViews binds the
 * adapter to newsList; requestData posts to Config.BASE_URL plus InterfacePath.NEWS and, on reply,
 * refills newsList from the "object" array and refreshes the adapter. The list object is shared
 * with the adapter, so it is cleared and refilled in place rather than replaced.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.adapter.ListNewsAdapter;
import com.garvedor.adpater.items.NewsInfo;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Past hot news: every item of the NEWS list. Tapping a row opens WebAcivity on its url.
 */
public class WangQiActivity extends BaseAcivity {
	private ListView listView;
	private ListNewsAdapter adapter;
	/**
	 * Created once and handed to the adapter; the response handler changes this same instance, so
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<NewsInfo> newsList = new ArrayList<NewsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wang_qi);
		init();
	}

	@Override
	public void findViews() {
		listView = (ListView) findViewById(R.id.wangqi_list);
	}

	@Override
	public void setViews() {
		adapter = new ListNewsAdapter(this, newsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes newsList directly, which lines up with the rows because the
				// adapter was built on this same list.
				intent.putExtra("url", newsList.get(position).getUrl());
				intent.setClass(WangQiActivity.this, WebAcivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void requestData() {
		String news = Config.BASE_URL + InterfacePath.NEWS;
		StringRequest newsRequest = new StringRequest(Request.Method.POST, news,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// A reply that is not JSON or has no "object" array throws here and is
							// caught below, before clear runs, so the list keeps its previous
							// items.
							JSONArray data = new JSONObject(response).getJSONArray("object");
							newsList.clear();
							// An item missing HotContent, HotTitle or hoturl is skipped.
							for (int i = 0; i < data.length(); i++) {
								try {
									JSONObject object = data.getJSONObject(i);
									NewsInfo item = new NewsInfo();
									item.setNei(object.getString("HotContent"));
									item.setTitle(object.getString("HotTitle"));
									item.setUrl(object.getString("hoturl"));
									newsList.add(item);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Called once after the loop, so the rows redraw once per reply.
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only printed; the list keeps its previous contents.
						System.out.println(error + "++++new！+++++");
					}
				});
		RequestQueue mQueue = VolleyUtil.getInstance(this).getRequestQueue();
		mQueue.add(newsRequest);
	}
}
