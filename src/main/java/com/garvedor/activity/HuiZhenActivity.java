/*
 * Shows the list of consultations (question, answer and id) fetched from the server, and opens
 * HuiZhenXieActivity either to write a new one or to view a tapped one. Each onResume posts a
 * request through Volley. The response's object.row array is wrapped in a HuiZhenEvent and posted
 * on EventBus, and onEventMainThread rebuilds huiZhenInfos from it and refreshes the adapter.
 * onPause empties the list so the next resume starts from fresh data. The write button is hidden
 * unless the stored login value is present and is not "1".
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
import com.garvedor.adapter.HuiZhenAdapter;
import com.garvedor.adpater.items.HuiZhenInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.HuiZhenEvent;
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

public class HuiZhenActivity  extends NEActivity{

	
	private ListView huiZhenListView;
	private HuiZhenAdapter hzadapter;
	/**
	 * Backing list of hzadapter; emptied by each reply and on pause.
	 */
	private List<HuiZhenInfo> huiZhenInfos=new ArrayList<HuiZhenInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huizhen);
		iniview();
		inidata();
		inilister();
	}
	
	private void inilister() {

		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// A missing login value or the value "1" hides the write button; any other value makes it
		// open HuiZhenXieActivity with no obid.
		if(SPUtil.getDefault(this).find("login")!=null){
			if(SPUtil.getDefault(this).find("login").equals("1")){
				findViewById(R.id.seed).setVisibility(View.GONE);
			}
			else{
				findViewById(R.id.seed).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HuiZhenActivity.this, HuiZhenXieActivity.class));
					}
				});
			}
		}
		else{
			findViewById(R.id.seed).setVisibility(View.GONE);
		}
		
		
		
		huiZhenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(HuiZhenActivity.this, HuiZhenXieActivity.class);
				// Only the row index is passed. HuiZhenXieActivity fetches the list again and
				// picks the entry at this index, so both fetches must return rows in the same
				// order.
				intent.putExtra("obid", position);
				startActivity(intent);
			}
		});
		
	}

	private void inidata() {
		
		hzadapter=new HuiZhenAdapter(HuiZhenActivity.this, huiZhenInfos);
		
		huiZhenListView.setAdapter(hzadapter);
	};
	
	private void iniview() {
		huiZhenListView=(ListView) findViewById(R.id.huizhen_lv);
	}
	
	/**
	 * Fetches the consultations on the app's one RequestQueue.
	 */
	private void request() {

		//Volley的RequestQueue（全应用一个）
		RequestQueue mQueue = VolleyUtil.getInstance(HuiZhenActivity.this).getRequestQueue();

		//创建StringRequest，定义字符串请求的请求方式为POST(省略第一个参数会默认为GET方式)
		String url=Config.BASE_URL+InterfacePath.HUIZHEN;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject j= new  JSONObject(response);
					// The reply is expected as {"object":{"row":[...]}}; a missing key logs the
					// JSONException and posts no event.
					j=j.getJSONObject("object");
					HuiZhenEvent  event=new  HuiZhenEvent();
					try {
						event.datas=j.getJSONArray("row");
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
				System.out.println(error + "+++++++++");
				ToastUtil.show("会诊列表获取失败");
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				//在这里设置需要post的参数
				Map<String, String> map = new HashMap<String, String>();
				// The same fixed paging values are sent on every request.
				map.put("pageCnt","1");
				map.put("totalCnt","1");
				return map;
			}
		};
		mQueue.add(stringRequest);
	}
	
	public void onEventMainThread(HuiZhenEvent  event) {
		JSONArray  arr=event.datas;
		// Each reply holds the whole list, so it replaces the rows of an earlier reply.
		huiZhenInfos.clear();
		for(int  i=0;i<arr.length();i++){
			try {
				// A row missing question, answer or huizhenshiId is skipped, and the remaining
				// rows are still added.
				JSONObject o=  arr.getJSONObject(i);
			
				HuiZhenInfo hze=new  HuiZhenInfo();
				hze.setQustion(o.getString("question"));
				hze.setAnswer(o.getString("answer"));
				hze.setId(o.getString("huizhenshiId"));
				huiZhenInfos.add(hze);
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		hzadapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void onPause() {
		
		// Emptied on pause because onResume fetches again.
		huiZhenInfos.removeAll(huiZhenInfos);
		hzadapter.notifyDataSetChanged();
		super.onPause();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every resume, paired with the emptying in onPause.
		request();

	}
	
	
}
