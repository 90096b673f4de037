/*
 * Base activity that installs the crash handler on creation. Through init() it gives subclasses a
 * fixed setup order: findViews, then setViews, then back-button wiring, then requestData.
 */
package com.garvedor.alvin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvedor.androidclient.R;
import com.garvedor.config.CrashHandler;

/**
 * Activity的基类
 * 
 */
public abstract class BaseAcivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CrashHandler.getInstance().init(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 调用的时候在onCreate方法里调用init()即可
	 */
	public void init() {
		findViews();
		setViews();
		View back=findViewById(R.id.u_back);
		// Layouts without a view with id u_back skip this step; where that view exists, tapping it
		// closes the activity.
		if(back!=null){
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	 
		requestData();
	}
	public abstract void findViews();

	public abstract void setViews();
 

	public abstract void requestData();
	 
}
