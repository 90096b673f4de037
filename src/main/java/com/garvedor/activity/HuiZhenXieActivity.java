/*
 * Shows a single consultation and lets the user send a new question or an answer to it, depending
 * on the stored login value and on whether an "obid" index came with the intent. onCreate starts
 * the same list fetch as HuiZhenActivity, but its reply arrives as HuiZhenEvent1, and
 * onEventMainThread adds only the row at index obid to huiZhenInfos. When login is "2" and no obid
 * was given, the button sends the typed question. With any other non-null login value it sends an
 * answer for the loaded row, but only while that row's answer is empty. askState limits each send
 * to one request unless that request fails.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.adapter.HuiZhenAdapter;
import com.garvedor.adpater.items.HuiZhenInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.HuiZhenEvent1;
import com.garvedor.event.TestEvent;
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

public class HuiZhenXieActivity extends NEActivity {

	private ListView huiZhenListView;
	private HuiZhenAdapter hzadapter;
	private EditText questionEdit;
	private List<HuiZhenInfo> huiZhenInfos = new ArrayList<HuiZhenInfo>();
	private Intent intent;
	/**
	 * 1 means no question (or answer) has been sent yet. Sending sets it to 2, so later taps on the
	 * button do nothing; a failed send sets it back to 1 so the user can try again.
	 */
	private int askState = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiehuizhen);
		// The fetch started below posts its reply back to the main thread, so the reply cannot be
		// handled before onCreate has set intent and the adapter.
		huiZhenListView = (ListView) findViewById(R.id.huizhen_lv);
		questionEdit = (EditText) findViewById(R.id.edt);
		request();
		hzadapter = new HuiZhenAdapter(HuiZhenXieActivity.this, huiZhenInfos);
		huiZhenListView.setAdapter(hzadapter);
		intent = getIntent();

		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (SPUtil.getDefault(this).find("login") != null) {
			// Login "2" with no obid turns the button into a question button; login "2" with an
			// obid leaves it hidden.
			if (SPUtil.getDefault(this).find("login").equals("2")) {

				findViewById(R.id.seed).setVisibility(View.GONE);//隐藏 回答的那个按钮
				if (intent.getIntExtra("obid", -1) == -1) {
					TextView t = (TextView) findViewById(R.id.seed);
					t.setText("提问");
					t.setVisibility(View.VISIBLE);
					t.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (askState == 1) {
								wenrequest(questionEdit.getText().toString()
										+ "");
								askState = 2;
							}
						}
					});
				}
			} else {
				// Any other non-null login value makes the button send an answer.
				findViewById(R.id.seed).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// the question may not be loaded yet
						if (!huiZhenInfos.isEmpty() && huiZhenInfos.get(0).getAnswer().equals("")) {
							// Both the empty-answer check and askState must pass; askState then
							// blocks repeat taps unless darequest fails.
							if (askState == 1) {
								darequest(
										questionEdit.getText().toString() + "",
										huiZhenInfos.get(0).getId());
								askState = 2;
							}
						}
					}
				});
			}
		} else {
			findViewById(R.id.seed).setVisibility(View.GONE);
		}

	}

	private void request() {

		// Volley的RequestQueue（全应用一个）
		RequestQueue mQueue = VolleyUtil.getInstance(HuiZhenXieActivity.this).getRequestQueue();

		// 创建StringRequest，定义字符串请求的请求方式为POST(省略第一个参数会默认为GET方式)
		String url = Config.BASE_URL + InterfacePath.HUIZHEN;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject j = new JSONObject(response);
							// Same parsing as HuiZhenActivity's fetch, but the rows go out as
							// HuiZhenEvent1, so HuiZhenActivity's HuiZhenEvent handler does not
							// receive them.
							j = j.getJSONObject("object");
							HuiZhenEvent1 event = new HuiZhenEvent1();
							try {
								event.datas = j.getJSONArray("row");
								EventBus.getDefault().post(event);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed fetch leaves the list empty and shows no message, so the answer
						// button does nothing.
						System.out.println(error + "+++++++++");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// 在这里设置需要post的参数
				Map<String, String> map = new HashMap<String, String>();
				map.put("pageCnt", "1");
				map.put("totalCnt", "1");
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	private void wenrequest(String wen) {

		// Volley的RequestQueue（全应用一个）
		RequestQueue mQueue = VolleyUtil.getInstance(HuiZhenXieActivity.this).getRequestQueue();

		// 创建StringRequest，定义字符串请求的请求方式为POST(省略第一个参数会默认为GET方式)
		String url = Config.BASE_URL + InterfacePath.WEN;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Success leaves askState at 2, so a second question needs the screen to
						// be opened again.
						ToastUtil.show("提问成功");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error + "+++++++++");
						ToastUtil.show("提问失败");
						askState = 1;
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// 在这里设置需要post的参数
				Map<String, String> map = new HashMap<String, String>();
				// The question text is posted under "wenti".
				map.put("wenti", wen);
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	private void darequest(String answer, String id) {

		// Volley的RequestQueue（全应用一个）
		RequestQueue mQueue = VolleyUtil.getInstance(HuiZhenXieActivity.this).getRequestQueue();

		// 创建StringRequest，定义字符串请求的请求方式为POST(省略第一个参数会默认为GET方式)
		String url = Config.BASE_URL + InterfacePath.DA;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						ToastUtil.show("回答成功");
						// The TestEvent makes onEventMainThread(TestEvent) redraw the adapter, but
						// the list is not fetched again, so the row still shows the answer it was
						// loaded with.
						EventBus.getDefault().post(new TestEvent());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error + "+++++++++");
						ToastUtil.show("回答失败");
						askState = 1;
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// 在这里设置需要post的参数
				Map<String, String> map = new HashMap<String, String>();
				// The answer text goes under "huida" and the consultation id under "id".
				map.put("huida", answer);
				map.put("id", id);
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	public void onEventMainThread(HuiZhenEvent1 event) {
		JSONArray arr = event.datas;
		// Without obid the reply is ignored, so the question screen keeps an empty list.
		if (intent.getIntExtra("obid", -1) != -1){
			try {
				// obid is the position tapped in HuiZhenActivity; for example, 2 picks the third
				// row. An index past the end throws JSONException, which is logged, and nothing is
				// added.
				JSONObject o = arr.getJSONObject(intent.getIntExtra("obid", -1));
				HuiZhenInfo hze = new HuiZhenInfo();
				hze.setQustion(o.getString("question"));
				hze.setAnswer(o.getString("answer"));
				hze.setId(o.getString("huizhenshiId"));
				huiZhenInfos.add(hze);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			hzadapter.notifyDataSetChanged();
		}

	}

	public void onEventMainThread(TestEvent event) {
		// Only redraws the current rows; it does not fetch the updated answer.
		hzadapter.notifyDataSetChanged();
	}
}
