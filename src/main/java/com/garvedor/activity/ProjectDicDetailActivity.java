/*
 * Shows a title made from the project name passed under PROJECT_NAME plus a fixed suffix. Nothing
 * else is set or loaded.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;

public class ProjectDicDetailActivity extends BaseAcivity{
	public static final String PROJECT_NAME="project_name";
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_dic_detail);
		init();
	}

	@Override
	public void findViews() {
		// The id comes from the support design library's R class, so the layout must contain a
		// view with that id. If the extra is absent, string concatenation yields "null介绍".
		titleText=(TextView)findViewById(android.support.design.R.id.title);
		titleText.setText(getIntent().getStringExtra(PROJECT_NAME)+"介绍");
	}
	

	@Override
	public void setViews() {
		
	}

	@Override
	public void requestData() {

	}

}
