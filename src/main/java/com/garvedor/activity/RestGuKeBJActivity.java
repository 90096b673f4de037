/*
 * Collects a customer's profile and saves it: name, age from a spinner, gender, a personal
 * statement, and an area picked in City_cnActivity. The area comes back through a city event,
 * which shows it and stores it under "m5". The submit button caches the fields under "m1" to "m4"
 * and posts them, with the "m5" area and the stored "ididididid" id. A parsable reply posts a
 * Save1Event, whose handler updates the login state and restarts MainActivity.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import cc.lifelink.cn.City_cnActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.Save1Event;
import com.garvedor.event.city;
import com.garvedor.util.Buttton;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestGuKeBJActivity extends NEActivity {
	private EditText name, jigou, mouth, xiangmu, jingli, xueli, idd,
			year, qianming;
	private Spinner age;
	RadioButton nan, nv;
	private Intent intent;
	private TextView gdiqu;
	private int typeCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuceguke);
		gdiqu = (TextView) findViewById(R.id.gdiqu);
		intent = getIntent();
		name = (EditText) findViewById(R.id.name);
		nan = (RadioButton) findViewById(R.id.nan);
		nv = (RadioButton) findViewById(R.id.nv);
		age = (Spinner) findViewById(R.id.age);
		qianming = (EditText) findViewById(R.id.qianming);

		gdiqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(RestGuKeBJActivity.this,
						City_cnActivity.class));
			}
		});

		findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps for which Buttton.isFastClick returns true are ignored. Only the name and
				// the statement are checked for emptiness; age and gender are not validated.
				if (!Buttton.isFastClick()) {
					if (name.getText().toString().equals("")
							|| qianming.getText().toString().equals("")) {
						ToastUtil.show("不能为空");
					} else {
						SPUtil.getDefault(RestGuKeBJActivity.this).save("m1",
								name.getText().toString());
						SPUtil.getDefault(RestGuKeBJActivity.this).save("m2",
								age.getSelectedItem().toString());
						SPUtil.getDefault(RestGuKeBJActivity.this).save("m3",
								qianming.getText().toString());
						// Gender depends on nan alone: if nan is not checked, the other value is
						// saved.
						if (nan.isChecked()) {
							SPUtil.getDefault(RestGuKeBJActivity.this).save(
									"m4", "男");
						} else {
							SPUtil.getDefault(RestGuKeBJActivity.this).save(
									"m4", "女");
						}
						requset();
					}
				}
			}
		});

	}

	private void requset() {
		String url = "http://app.example/public/insertUserinfo";
		RequestQueue mQueue = VolleyUtil.getInstance(RestGuKeBJActivity.this).getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							Save1Event event = new Save1Event();
							// only posts the event when the response parses as JSON
							new JSONObject(result);
							EventBus.getDefault().post(event);
						} catch (JSONException e) {
							e.printStackTrace();
							// Any reply that is not JSON, such as an HTML error page, counts as a
							// failed save.
							ToastUtil.show("保存失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error + "+++++++++");
						ToastUtil.show("保存失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// The id comes from the stored "ididididid" value. Below, the area falls back to
				// an empty string when no city has been picked.
				map.put("objectId",
						SPUtil.getDefault(RestGuKeBJActivity.this).find(
								"ididididid"));
				map.put("username", name.getText().toString());
				map.put("age", age.getSelectedItem().toString());
				if (nan.isChecked()) {
					map.put("gerden", "男");
				} else {
					map.put("gerden", "女");
				}
				String area = SPUtil.getDefault(RestGuKeBJActivity.this).find("m5");
				map.put("area", area == null ? "" : area);
				map.put("xuanyan", qianming.getText().toString());
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	public void onEventMainThread(Save1Event event) {
		// Sets "login" to "2", finishes this screen and the instance held in
		// MainActivity.instance, then starts a fresh MainActivity. finish() only schedules the
		// close, so the later startActivity still runs.
		SPUtil.getDefault(this).save("login", "2");
		Intent intent = new Intent();
		intent.setClass(RestGuKeBJActivity.this, MainActivity.class);
		finish();
		MainActivity.instance.finish();
		startActivity(intent);
	}

	public void onEventMainThread(city event) {
		// The name is also saved as "m5" so that getParams can send it as the area.
		gdiqu.setText("" + event.cityName);
		SPUtil.getDefault(RestGuKeBJActivity.this).save("m5", event.cityName);
	}
}
