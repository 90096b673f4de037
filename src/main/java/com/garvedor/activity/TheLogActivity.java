/*
 * Shows one user's posts from the cloud "QuanZi" table as a list, up to ten rows per request, and
 * opens LogDetailActivity for a tapped row. setViews reads the title flag and the "userid" extra,
 * and requestData wires the list and starts the first fetch, so it needs doclist_lv and uid
 * already set. requestLogListData first counts the user's rows, then, if fewer are held than
 * exist, fetches the next page from offset index and appends it to logItems, the list the adapter
 * draws from. The scroll listener, pull-to-refresh and both callbacks share index and loading.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.garvedor.adapter.TheLogAdapter;
import com.garvedor.adpater.items.PoJInfo;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.view.util.ToastUtil;
import com.garvedor.view.util.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TheLogActivity extends BaseAcivity implements XListView.IXListViewListener {

	private TheLogAdapter logAdapter;
	private XListView doclist_lv;
	/**
	 * Backing list handed to logAdapter; rows are appended or cleared in place, and
	 * notifyDataSetChanged makes the list show the change.
	 */
	private List<TheLogInfo> logItems = new ArrayList<TheLogInfo>();
	private List<PoJInfo> pojItems = new ArrayList<PoJInfo>();
	private String uid;
	public final static String FROM_DOCTOR = "from_doctor";
	private TextView titleTv;
	/**
	 * Number of rows already held, used as the skip offset for the next page; it is set from the
	 * adapter's count after each fetch.
	 */
	private int index = 0;
	/** True while a request for rows is on its way, so the end of the list asks only once. */
	private boolean loading = false;
	/**
	 * Turns each row's update time into a year-month-day string for the list.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log2);
		init();
	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViews() {
		titleTv = (TextView) findViewById(R.id.title);
		// The title changes only when the launching intent sets FROM_DOCTOR to true; otherwise the
		// layout's own text stays.
		if (getIntent().getBooleanExtra(FROM_DOCTOR, false)) {
			titleTv.setText("医生手记");
		}
		uid = getIntent().getStringExtra("userid");
		doclist_lv = (XListView) findViewById(R.id.doclist_lv);
	}

	@Override
	public void requestData() {

		// load the next page once the last row is visible
		doclist_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This runs on every scroll state change while the last row is visible, unless a
				// request is still on its way. Fetches past the end are stopped by the count check
				// in requestLogListData.
				if (doclist_lv.getLastVisiblePosition() == doclist_lv.getCount() - 1 && !loading) {
					requestLogListData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		doclist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The clicked position runs one ahead of logItems, so position 1 maps to logItems
				// index 0.
				intent.putExtra("log_info", logItems.get(position - 1));
				intent.setClass(TheLogActivity.this, LogDetailActivity.class);
				startActivity(intent);

			}
		});
		// Paging comes from the scroll listener, so the footer's pull-to-load is switched off.
		doclist_lv.setPullLoadEnable(false);
		doclist_lv.setXListViewListener(this);
		logAdapter = new TheLogAdapter(this, logItems);
		doclist_lv.setAdapter(logAdapter);

		requestLogListData();

	}

	@Override
	public void onRefresh() {

		logItems.clear();
		logAdapter.notifyDataSetChanged();
		// After the clear the adapter holds no rows, so index becomes 0 and the refresh fetches
		// from the first row again.
		index = logAdapter.getCount();
		requestLogListData();
	}

	@Override
	public void onLoadMore() {
		// Only ends the header and footer animations; no rows are fetched here.
		doclist_lv.stopRefresh();
		doclist_lv.stopLoadMore();		
	}

	private void requestLogListData() {
		loading = true;
		// Each call builds a fresh query for the current user's rows, at most ten per fetch.
		AVQuery<AVObject> query = new AVQuery<AVObject>("QuanZi");
		query.setLimit(10);
		query.whereEqualTo("userid", uid);
		// The total decides whether another page exists: with count 23 and index 20 one more fetch
		// of up to three rows follows; with index 23 only the refresh animation stops.
		query.countInBackground(new CountCallback() {
			public void done(int count, AVException e) {
				loading = false;
				if (e == null) {
					Log.d("succeeded", " Quanzi 共有 " + count + " 条数据");
					// No rows at all: the list is redrawn and index taken from the adapter, which
					// is 0 after a refresh.
					if (count == 0) {
						logAdapter.notifyDataSetChanged();
						doclist_lv.stopRefresh();
						index = logAdapter.getCount();
						ToastUtil.show("暂无数据");
					} else if (index < count) {
						// loading is raised again so the scroll listener starts no second fetch
						// while this page is on its way.
						loading = true;
						query.skip(index);
						query.findInBackground(new FindCallback<AVObject>() {
							@Override
							public void done(List<AVObject> avObjects, AVException e) {
								loading = false;
								if (e != null || avObjects == null) {
									doclist_lv.stopRefresh();
									return;
								}
								for (int i = 0; i < avObjects.size(); i++) {
									AVObject object = avObjects.get(i);
									TheLogInfo log = new TheLogInfo();
									log.setObjectId(object.getObjectId());
									log.setUserId(object.getString("userid"));
									log.setUserName("");
									log.setContent(object.getString("content"));
									log.setDianZangCount(object.getInt("likeCount") + "");
									log.setLiuLanCount(object.getInt("lookCount") + "");
									log.setLiuYanCount(object.getInt("commitCount") + "");
									log.setProjectName(object.getString("projectName"));
									// Two image addresses are read from the row's imageList map
									// under the keys "1" and "2".
									log.setImageurl(object.getMap("imageList").get("1").toString());
									log.setImageurl2(object.getMap("imageList").get("2").toString());
									log.setUpdateTime(formatter.format(object.getUpdatedAt()));
									logItems.add(log);
								}
								logAdapter.notifyDataSetChanged();
								doclist_lv.stopRefresh();
								// index now equals the rows held, e.g. 10 after the first page, so
								// the next call skips those ten.
								index = logAdapter.getCount();
							}
						});
					} else {
						doclist_lv.stopRefresh();
					}
				} else {
					doclist_lv.stopRefresh();					
				}
			}
		});
	}

}
