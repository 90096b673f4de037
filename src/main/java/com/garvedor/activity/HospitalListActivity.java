/*
 * Lists up to ten rows of the HospitalInfo cloud class and opens HospitalDetailActivity for a
 * tapped row, passing that row's fields in a Bundle. init drives the steps: findViews binds the
 * list, setViews creates the adapter and listeners, and requestData starts the fetch whose result
 * goes to the adapter through setList. The item handler reads the adapter's list, so it relies on
 * that fetch having finished.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.garvedor.adapter.HosListAdapter;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.view.util.xlistview.XListView;

import java.util.List;

/**
 * 医院列表界面
 */
public class HospitalListActivity extends  BaseAcivity implements XListView.IXListViewListener{

	private XListView hoslist_lv;
	private HosListAdapter hosListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_list);
        init();
	}

	@Override
	public void findViews() {
		hoslist_lv = (XListView)findViewById(R.id.hoslist_lv);
	}

	@Override
	public void setViews() {
		hoslist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position>0){
					Intent intent = new Intent();
					Bundle b = new Bundle();
					// Position 0 is skipped and the rest are shifted by one, so position 1 maps to
					// the adapter's first AVObject.
					AVObject o  =hosListAdapter.getList().get(position-1);
					b.putString("hospitalName", o.getString("hospitalName"));
					b.putString("ISSH", o.getString("ISSH"));
					b.putString("address", o.getString("address"));
					b.putString("hospitalLogo", o.getString("hospitalLogo"));
					b.putString("City", o.getString("City"));
					b.putString("QQ", o.getString("QQ"));
					b.putString("tel", o.getString("tel"));
					// HospitalDetailActivity reads the bundle back under this same key; of the
					// keys put here it displays hospitalLogo, hospitalName and tel.
					intent.putExtra("hospital-bundle",b);
					intent.setClass(HospitalListActivity.this,HospitalDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		hosListAdapter = new HosListAdapter(this);
		hoslist_lv.setPullLoadEnable(false);
		hoslist_lv.setPullRefreshEnable(false);
		hoslist_lv.setAdapter(hosListAdapter);

	}

	@Override
	public void requestData() {
		requestHospitalListData();
	}



	private void requestHospitalListData() {
		AVQuery<AVObject> query = new AVQuery<AVObject>("HospitalInfo");
		query.setLimit(10);
		// The count is a separate background request that is only logged; it does not change what
		// the list shows.
		query.countInBackground(new CountCallback() {
			@Override
			public void done(int i, AVException e) {
				if (e == null) {
					Log.d("succeeded"," HospitalInfo 共有 " + i + " 条数据");
				}
			}
		});
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> avObjects, AVException avException) {
				// The returned list is handed over whether or not avException is set.
				hosListAdapter.setList(avObjects);
			}

		});
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
