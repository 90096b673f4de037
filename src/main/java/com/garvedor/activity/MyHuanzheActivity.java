/*
 * Shows the activity_myhuanzhe layout; its only behaviour is the add control, which opens
 * MyHuanzheAddActivity. requestData is empty, so this screen loads no data.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;

public class MyHuanzheActivity extends BaseAcivity {
	private View add;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myhuanzhe);

		init();
	}

	@Override
	public void findViews() {
		// This is the single view the screen binds, the control that starts the add flow.
		add = findViewById(R.id.addhuanzhe);
	}

	@Override
	public void setViews() {
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyHuanzheActivity.this, MyHuanzheAddActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void requestData() {

	}
}
