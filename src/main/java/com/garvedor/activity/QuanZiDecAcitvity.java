/*
 * Shows a circle's post list under a header that carries a join/leave label. onCreate sets the
 * layout, sends request, then builds the views, the header and adapter, and the listeners, in that
 * order. initLis looks up its label in the header, so the header must already exist. The response
 * is parsed into a QuanZiDecEvent posted on the default EventBus, and onEventMainThread appends
 * one QuanziDecInfo per row to arrd and refreshes the QuanDecAdapter.
 */
package com.garvedor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.adapter.QuanDecAdapter;
import com.garvedor.adpater.items.QuanziDecInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.QuanZiDecEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanZiDecAcitvity extends NEActivity {
	private ListView q_lv;
	private LayoutInflater layout;
	private View headview;
	private QuanDecAdapter adapter;
	private List<QuanziDecInfo> arrd = new ArrayList<QuanziDecInfo>();
	/**
	 * Local state mirroring the header label. Clicks flip it between the two values, and no
	 * request is sent.
	 */
	private String joinStatus = "未加入";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanzidec);
		// Sending the request before the adapter exists works because Volley delivers responses on
		// the main thread. That cannot happen until onCreate has returned, and by then initDatas
		// has created the adapter.
		request();
		initViews();
		initDatas();
		initLis();
	}

	protected void initViews() {
		q_lv = (ListView) findViewById(R.id.quan_lv);
		layout = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		findViewById(R.id.seed).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(QuanZiDecAcitvity.this, SeedTieActivity.class));
			}
		});

	}

	@SuppressLint("InflateParams")
	protected void initDatas() {
		headview = layout.inflate(R.layout.quannei_tiem, null);
		q_lv.addHeaderView(headview);
		adapter = new QuanDecAdapter(QuanZiDecAcitvity.this, arrd);
		q_lv.setAdapter(adapter);

	}

	protected void initLis() {
		// Looked up in the inflated header, so initDatas must have run first.
		final TextView jiaru = (TextView) headview.findViewById(R.id.jiaru);
		jiaru.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any value other than the two known labels leaves both the label and the state
				// unchanged.
				if (joinStatus.equals("未加入")) {
					jiaru.setText("已加入");
					joinStatus = "已加入";
				} else if (joinStatus.equals("已加入")) {
					jiaru.setText("未加入");
					joinStatus = "未加入";
				}
			}
		});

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
	}

	/**
	 * Same first page of 15 rows with an empty quanziType as the general list. Failures are only
	 * printed, with no toast.
	 */
	private void request() {
		RequestQueue mQueue = VolleyUtil.getInstance(QuanZiDecAcitvity.this).getRequestQueue();
		String url = Config.BASE_URL + InterfacePath.QUAN;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						System.out.println("" + result);
						try {
							// Expects an "object" holding "row" and "currPage". A missing key is
							// logged and no event is posted.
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
	 * A row lacking userName, contenlist, liuLanCount or an integer liuYanCount is skipped on its
	 * own; image fields are not read here. The adapter is refreshed once per row, inside the loop.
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
				arrd.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		}
	}
}
