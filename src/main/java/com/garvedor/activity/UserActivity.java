/*
 * Profile screen: a header shows the name, age, signature, sex and city saved in SPUtil under m1
 * to m5, and a list below shows the user's posts from the server. requestLogs sends a Volley form
 * POST; its listener wraps the response's "object" JSON array in a TheLogEvent2 and posts it on
 * EventBus. onEventMainThread turns each element into a TheLogInfo and appends it to info, the
 * list the adapter shares. requestLogs runs before madapter exists, which holds because Volley
 * delivers the response later on the main thread, after onCreate returns. initview has to come
 * first, since initdata attaches the headview and footview it inflates.
 */
package com.garvedor.activity;

import android.annotation.SuppressLint;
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
import com.garvedor.adapter.UserAAdapter;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.TheLogEvent2;
import com.garvedor.util.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends NEActivity {
	private TextView laction_city;
	private List<TheLogInfo>info = new ArrayList<TheLogInfo>();
	private UserAAdapter madapter;	
	private ListView  lv;
	private View footview , headview;
	private TextView more , laction_city1;
public static final int MORE = 3;
public static final int MORE1 = 1;
	int state = 1;
	View mContainer = null;
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		initview();
		initdata();
		initlistener();
	}

	private void initlistener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {				
			}
		});
	}
	
	

	@SuppressLint("InflateParams") private void initdata() {
		requestLogs();
		madapter=new UserAAdapter(this,info);
		headview.findViewById(R.id.u_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Header and footer are added before setAdapter, which older Android versions require; the
		// header then takes list position 0.
		lv.addHeaderView(headview);
		lv.addFooterView(footview);
		lv.setAdapter(madapter);		
	}

	private void initview() {
		lv = (ListView) findViewById(R.id.xlv);
		LayoutInflater layout = getLayoutInflater();
		footview = layout.inflate(R.layout.foot,null);
		headview = layout.inflate(R.layout.user_gong_head, null);
		laction_city = (TextView) headview.findViewById(R.id.dizhizhi);
		TextView name = (TextView) headview.findViewById(R.id.textView1);
		TextView age = (TextView) headview.findViewById(R.id.age);
		TextView qianming = (TextView) headview.findViewById(R.id.qianming);
		TextView sex = (TextView) headview.findViewById(R.id.sex);
		// The profile fields are filled only when a non-empty name is saved under m1; otherwise
		// the layout's defaults stay.
		if (SPUtil.getDefault(UserActivity.this).find("m1")!=null&&!SPUtil.getDefault(UserActivity.this).find("m1").equals("")){
			name.setText(SPUtil.getDefault(UserActivity.this).find("m1"));
			qianming.setText(SPUtil.getDefault(UserActivity.this).find("m3"));
			qianming.setText(SPUtil.getDefault(UserActivity.this).find("m3"));
			age.setText(SPUtil.getDefault(UserActivity.this).find("m2"));
			laction_city.setText(SPUtil.getDefault(UserActivity.this).find("m5"));
			sex.setText(SPUtil.getDefault(UserActivity.this).find("m4"));
		}
	}
	
	public void requestLogs(){
		RequestQueue mQueue = VolleyUtil.getInstance(this).getRequestQueue();
		String logurl = Config.BASE_URL+InterfacePath.LOGID; 
		StringRequest log =new StringRequest(Request.Method.POST,logurl , new Response.Listener<String>() {
			@Override
			public void onResponse(String response){
				try {
					// The response must be a JSON object holding an "object" array; if parsing
					// fails the trace is printed, nothing is posted, and the list stays empty.
					JSONObject j=new JSONObject(response);
		    			TheLogEvent2 event=new TheLogEvent2();
						event.data = j.getJSONArray("object");
						EventBus.getDefault().post(event);						
		    		} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
				System.out.println(error+"+++++++++");
			}
		}){
			@Override
			protected Map<String, String> getParams(){
				Map<String, String> map=new HashMap<String, String>();
				// Only one page of 15 is requested, and requestLogs() runs once per activity instance.
				map.put("pageindex","" );
				map.put("pagesize", "15");
				// The user id is read from SPUtil under the key exactly as written.
				map.put("userid", SPUtil.getDefault(UserActivity.this).find("ididididid"));
				return map;
				}
			};
			mQueue.add(log);
	}
	
	/**
	 * Runs on the main thread for each TheLogEvent2, so it can touch the adapter directly. Rows
	 * are appended and never cleared: two responses of 15 rows would give 30.
	 */
	public void onEventMainThread(final TheLogEvent2 le) {	
		JSONArray data = le.data;
		// A row that fails to parse is skipped after its trace is printed; the rows before and
		// after it are still added.
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				TheLogInfo log = new TheLogInfo();
				log.setUserName(object.getString("userName"));
				log.setContent(object.getString("content"));
				log.setDianZangCount(object.getString("dianZangCount"));
				log.setLiuLanCount(object.getString("liuLanCount"));
				log.setLiuYanCount(object.getString("liuYanCount"));
				log.setProjectName(object.getString("projectName"));
				// imageList arrives as a string holding JSON, so it is parsed again before the
				// keys "1" and "2" are read.
				JSONObject images = new JSONObject(object.getString("imageList"));	
				log.setImageurl(images.getString("1"));
				log.setImageurl2(images.getString("2"));						
				info.add(log);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		madapter.notifyDataSetChanged();		
	}	
}
