/*
 * Four tab labels switch between four lists for projects, doctors, hospitals and events. Only
 * projectList gets an adapter, filled from a fixed array of category names. onCreate must call
 * initview, initdate and initLis in that order, since each step uses views looked up by the step
 * before it. Each tab handler highlights its own label, whites out the other three, shows its own
 * list and hides the rest. The choose_cty view opens the city picker, and the refresh callbacks
 * only end the loading states.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.lifelink.cn.City_cnActivity;

import com.garvedor.adapter.QuanAddAdapter;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.TestEvent;
import com.garvedor.view.util.xlistview.XListView;

public class QuanAddActivity extends NEActivity implements XListView.IXListViewListener {
	private QuanAddAdapter qad;
	private XListView projectList, doctorList, hospitalList, eventList;
	private TextView anyisheng, anxiangmu, hoisptor, action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanadd);
		initview();
		initdate();
		initLis();
	}

	private void initview() {
		projectList = (XListView) findViewById(R.id.qqlv);
		// Only projectList registers this listener, so refresh and load callbacks come from it. The
		// handlers still stop all four lists so none stays in a loading state.
		projectList.setPullLoadEnable(false);
		
		projectList.setXListViewListener(this);
		// The other three lists get no adapter or listener here, so they show nothing when their
		// tab is selected.
		doctorList = (XListView) findViewById(R.id.qqlv1);
		hospitalList = (XListView) findViewById(R.id.qqlv2);
		eventList = (XListView) findViewById(R.id.qqlv3);
	}

	/**
	 * Row labels for projectList. The field initializer runs before onCreate, so the array is ready
	 * when initdate hands it to the adapter.
	 */
	String[] arrd = { "韩国整形", "嫩肤美白", "国内整形", "同城整形", "双眼皮", "隆鼻", "吸脂减肥", "注射整形" };

	private void initdate() {
		// The adapter is built from the activity and the fixed array, so projectList always shows
		// these eight labels.
		qad = new QuanAddAdapter(QuanAddActivity.this, arrd);
		projectList.setAdapter(qad);
	}

	/**
	 * The four tab label fields are looked up here, not in initview, so they stay null until this
	 * method has run.
	 */
	protected void initLis() {
		findViewById(R.id.choose_cty).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuanAddActivity.this, City_cnActivity.class));
			}
		});
		projectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is ignored, so every row opens the same screen with no extras.
				startActivity(new Intent(QuanAddActivity.this, QuanZiDecAcitvity.class));
			}
		});
		findViewById(R.id.q_backq).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		anyisheng = (TextView) findViewById(R.id.anxingming1);
		anxiangmu = (TextView) findViewById(R.id.anxiangmu1);
		hoisptor = (TextView) findViewById(R.id.hoisptor1);
		action = (TextView) findViewById(R.id.action1);

		// The chosen tab uses a framework color resource, while the other three are set to plain
		// white with RGB 255,255,255.
		anxiangmu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				anxiangmu.setBackgroundResource(android.R.color.holo_blue_bright);
				anyisheng.setBackgroundColor(Color.rgb(255, 255, 255));
				hoisptor.setBackgroundColor(Color.rgb(255, 255, 255));
				action.setBackgroundColor(Color.rgb(255, 255, 255));
				findViewById(R.id.bbj).setVisibility(View.GONE);
				projectList.setVisibility(View.VISIBLE);
				doctorList.setVisibility(View.GONE);
				hospitalList.setVisibility(View.GONE);
				eventList.setVisibility(View.GONE);
			}
		});
		anyisheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				anxiangmu.setBackgroundColor(Color.rgb(255, 255, 255));
				anyisheng.setBackgroundResource(android.R.color.holo_blue_bright);
				hoisptor.setBackgroundColor(Color.rgb(255, 255, 255));
				action.setBackgroundColor(Color.rgb(255, 255, 255));

				findViewById(R.id.bbj).setVisibility(View.GONE);
				projectList.setVisibility(View.GONE);
				doctorList.setVisibility(View.VISIBLE);
				hospitalList.setVisibility(View.GONE);
				eventList.setVisibility(View.GONE);
			}
		});
		hoisptor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				anyisheng.setBackgroundColor(Color.rgb(255, 255, 255));
				anxiangmu.setBackgroundColor(Color.rgb(255, 255, 255));
				hoisptor.setBackgroundResource(android.R.color.holo_blue_bright);
				action.setBackgroundColor(Color.rgb(255, 255, 255));

				// Of the four tabs, only the hospital tab makes the bbj view visible.
				findViewById(R.id.bbj).setVisibility(View.VISIBLE);
				projectList.setVisibility(View.GONE);
				doctorList.setVisibility(View.GONE);
				hospitalList.setVisibility(View.VISIBLE);
				eventList.setVisibility(View.GONE);
			}
		});
		action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				anyisheng.setBackgroundColor(Color.rgb(255, 255, 255));
				anxiangmu.setBackgroundColor(Color.rgb(255, 255, 255));
				hoisptor.setBackgroundColor(Color.rgb(255, 255, 255));
				action.setBackgroundResource(android.R.color.holo_blue_bright);

				findViewById(R.id.bbj).setVisibility(View.GONE);
				projectList.setVisibility(View.GONE);
				doctorList.setVisibility(View.GONE);
				hospitalList.setVisibility(View.GONE);
				eventList.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Receives TestEvent on the main thread but does nothing with it.
	 */
	public void onEventMainThread(TestEvent ev) {

	}
	@Override
	public void onRefresh() {
		// No data is fetched, so both callbacks end the loading and refresh states right away.
		projectList.stopLoadMore();
		doctorList.stopLoadMore();
		hospitalList.stopLoadMore();
		eventList.stopLoadMore();
		projectList.stopRefresh();
		doctorList.stopRefresh();
		hospitalList.stopRefresh();
		eventList.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		projectList.stopLoadMore();
		doctorList.stopLoadMore();
		hospitalList.stopLoadMore();
		eventList.stopLoadMore();
		projectList.stopRefresh();
		doctorList.stopRefresh();
		hospitalList.stopRefresh();
		eventList.stopRefresh();
	}

}
