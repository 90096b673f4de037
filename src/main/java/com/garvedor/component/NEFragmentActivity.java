/*
 * Base fragment activity that registers with EventBus, installs the crash handler and locks
 * portrait. It then sets the layout from getConetentViewID and runs initViews, initDatas and
 * initLis in that order. It keeps Config.RESUME_FLAG and NEApplication.subContext in step with the
 * foreground activity. It cancels its Volley requests on stop and unregisters from EventBus on
 * destroy.
 */
package com.garvedor.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garvedor.NEApplication;
import com.garvedor.config.Config;
import com.garvedor.config.CrashHandler;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

public abstract class NEFragmentActivity extends FragmentActivity
{
	/**
	 * Requests added under this tag, the class's simple name, are cancelled in onStop.
	 */
	public String Tag = this.getClass().getSimpleName();

	protected Activity activity;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		EventBus.getDefault().register(this);
		
		CrashHandler.getInstance().init(this);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		int id = getConetentViewID();
		// The layout is set before initViews, so subclasses can look up views there.
		setContentView(id);
		initViews();
		initDatas();
		initLis();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	protected void initLis()
	{
		// activity is assigned only here and in initDatas, so overriding both without calling
		// super leaves it null.
		activity = this;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void initViews()
	{
	}

	protected void initDatas()
	{
		activity = this;
	}

	protected abstract int getConetentViewID();

	@Override
	protected void onPause()
	{
		super.onPause();
		Config.RESUME_FLAG = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		NEApplication.subContext = this;
		Config.RESUME_FLAG = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The OR can only set the flag to true; onPause is what clears it.
		Config.RESUME_FLAG |= hasFocus;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		VolleyUtil.getInstance(this).getRequestQueue().cancelAll(Tag);
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		ToastUtil.hideWaiting();
		super.onBackPressed();
	}
	

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
