/*
 * Collects a phone number and a date text for a booking and posts them with a user id taken from
 * the launching intent. The confirm button calls request only when both fields are non-empty.
 * request sends one Volley POST whose form fields are read in getParams. Each reply only shows a
 * success or failure toast and does not use the response body.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.DocDesEvent;
import com.garvedor.view.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class YuYueActivity extends NEActivity {
private EditText tel,time;
	/**
	 * Kept from onCreate so that getParams can read the user id extra under the key iddd.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue);
		tel=(EditText) findViewById(R.id.tel);
		time=(EditText) findViewById(R.id.time);
		intent = getIntent();
		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YuYueActivity.this.onBackPressed();
			}
		});
		findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only exact emptiness is rejected, so input made only of spaces passes and is
				// sent as typed.
				if (tel.getText().toString().equals("") || time.getText().toString().equals("")) {
					ToastUtil.show("不能为空");
				} else {
					request();
				}
			}
		});

	}

	private void request() {
		RequestQueue mQueue = VolleyUtil.getInstance(this).getRequestQueue();
		String url = Config.BASE_URL + InterfacePath.YYLU;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						System.out.println(s);
						ToastUtil.show("预约成功");
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				System.out.println(volleyError + "+++++++++");
				ToastUtil.show("预约失败");
			}
		})
		{
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", intent.getStringExtra("iddd"));
				map.put("tel", tel.getText().toString());
				map.put("yuyuedate", time.getText().toString());
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	public void onEventMainThread(DocDesEvent event) {

	}

}
