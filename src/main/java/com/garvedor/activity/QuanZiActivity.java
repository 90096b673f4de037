/*
 * Shows a scrollable list of circle posts under a header that hosts a one-page ViewPager.
 * initViews picks the endpoint: any non-null "my_quan" intent extra sends request1 for the current
 * user's circles, otherwise request fetches the general first page. Both responses are parsed into
 * a QuanZiDecEvent and posted on the default EventBus. When this activity is registered,
 * onEventMainThread turns each row into a QuanziDecInfo and appends it to arrd, the list shown by
 * the QuanMainAdapter built in initDatas. The handler relies on that adapter already existing.
 */
package com.garvedor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.adapter.QuanMainAdapter;
import com.garvedor.adapter.QuanziAdapter;
import com.garvedor.adpater.items.QuanziDecInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEFragmentActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.QuanZiDecEvent;
import com.garvedor.fragment.QuanPageFargment;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanZiActivity extends NEFragmentActivity {

	private ListView q_lv;
	private LayoutInflater layout;
	private View headview;
	private QuanMainAdapter adapter;
	/**
	 * Backing list shared with the adapter. Rows are only ever appended here by onEventMainThread
	 * and never removed, so each handled event extends the list.
	 */
	private List<QuanziDecInfo> arrd = new ArrayList<QuanziDecInfo>();
	private Intent intent;
	private List<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		q_lv = (ListView) findViewById(R.id.q_lv);
		layout = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		intent = getIntent();

		// Only the presence of the extra matters, not its value.
		if (intent.getStringExtra("my_quan") != null) {
			request1();
		} else {
			request();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initDatas() {
		super.initDatas();
		// Inflated without a parent, hence the lint suppression, so the ListView supplies the
		// header root's layout params when it is added.
		headview = layout.inflate(R.layout.myquanzi, null);
		viewpg();
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set. It also takes list position 0, which shifts every
		// data row down by one.
		q_lv.addHeaderView(headview);
		adapter = new QuanMainAdapter(QuanZiActivity.this, arrd);
		q_lv.setAdapter(adapter);

	}

	private void viewpg() {
		// The header pager holds a single QuanPageFargment, managed by this activity's support
		// fragment manager.
		ViewPager vp = (ViewPager) headview.findViewById(R.id.vp);
		QuanPageFargment qf = new QuanPageFargment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(qf);
		QuanziAdapter adapter = new QuanziAdapter(getSupportFragmentManager(),
				fragmentList);
		vp.setAdapter(adapter);
	}

	@Override
	protected void initLis() {
		super.initLis();
		findViewById(R.id.q_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		q_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});
		findViewById(R.id.seedtie).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Posting needs a stored identity: either a "docid" or an "ididididid"
						// value opens SeedTieActivity, and with neither the user gets a login
						// prompt instead.
						if (SPUtil.getDefault(QuanZiActivity.this).find("docid") != null) {
							startActivity(new Intent(QuanZiActivity.this, SeedTieActivity.class));
						} else if (SPUtil.getDefault(QuanZiActivity.this).find("ididididid") != null) {
							startActivity(new Intent(QuanZiActivity.this, SeedTieActivity.class));
						} else {
							ToastUtil.show("请登录");
						}
					}
				});
	}

	@Override
	protected int getConetentViewID() {
		return R.layout.activity_quanzi;
	}

	/**
	 * Fetches page 1 of the general list: 15 rows with an empty quanziType. The body must look
	 * like {"object":{"row":[...],"currPage":n}}. A missing key throws JSONException, which is
	 * only logged, so no event is posted and the list stays as it was.
	 */
	private void request() {
		RequestQueue mQueue = VolleyUtil.getInstance(QuanZiActivity.this).getRequestQueue();
		String url = Config.BASE_URL + InterfacePath.QUAN;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject page = new JSONObject(result)
									.getJSONObject("object");
							QuanZiDecEvent qde = new QuanZiDecEvent();
							qde.data = page.getJSONArray("row");
							qde.index = page.getInt("currPage");
							EventBus.getDefault().post(qde);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport and HTTP errors are printed and reported with a network-check
						// toast; nothing is retried.
						System.out.println(error + "+++++++++");
						ToastUtil.show("请检查网络");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("pageindex", "1");
				map.put("pagesize", "15");
				map.put("quanziType", "");
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	/**
	 * Same page 1 of 15 rows as request, but from the per-user endpoint and keyed by userid. The
	 * response is parsed and posted exactly as in request.
	 */
	private void request1() {
		RequestQueue mQueue = VolleyUtil.getInstance(QuanZiActivity.this).getRequestQueue();
		String url = Config.BASE_URL + InterfacePath.QUANZIID;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						System.out.println("" + result);
						try {
							JSONObject page = new JSONObject(result)
									.getJSONObject("object");
							QuanZiDecEvent qde = new QuanZiDecEvent();
							qde.data = page.getJSONArray("row");
							qde.index = page.getInt("currPage");
							EventBus.getDefault().post(qde);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error + "+++++++++");
						ToastUtil.show("请检查网络");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("pageindex", "1");
				map.put("pagesize", "15");
				// The stored "login" value is dereferenced directly, so it must be present here.
				// When it equals "1" the id comes from "docid", otherwise from "ididididid".
				if (SPUtil.getDefault(QuanZiActivity.this).find("login")
						.equals("1")) {
					map.put("userid", SPUtil.getDefault(QuanZiActivity.this)
							.find("docid"));
				} else {
					map.put("userid",
							SPUtil.getDefault(QuanZiActivity.this).find(
									"ididididid"));
				}

				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	/**
	 * Each row is parsed in its own try block, so a row missing a field is skipped while the
	 * others are still added. imageList arrives as a string holding a JSON object, and both keys
	 * "1" and "2" are required. For example, with three rows where the second lacks "2", two items
	 * are added.
	 */
	public void onEventMainThread(QuanZiDecEvent event) {
		JSONArray data = event.data;
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				QuanziDecInfo info = new QuanziDecInfo();
				info.setName(object.getString("userName"));
				info.setContenlist(object.getString("contenlist"));
				info.setLiulan(object.getString("liuLanCount"));
				info.setLiuyan(object.getInt("liuYanCount"));
				JSONObject images = new JSONObject(object.getString("imageList"));
				info.setImageurl(images.getString("1"));
				info.setImageurl2(images.getString("2"));
				arrd.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Called inside the loop, once per row including skipped ones, so three rows trigger
			// three refreshes.
			adapter.notifyDataSetChanged();
		}
	}
}
