/*
 * Shows the activity_mynotice layout and nothing more: all three hook overrides are empty, so no
 * views are bound and no data is requested.
 */
package com.garvedor.activity;

import android.os.Bundle;

import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;

public class MyNoticeActivity extends BaseAcivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mynotice);

		init();
	}
	
	@Override
	public void findViews() {
	}

	@Override
	public void setViews() {
	}

	@Override
	public void requestData() {
		
	}
}
