package com.garvedor.component;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.garvedor.NEApplication;
import com.garvedor.config.Config;
import com.garvedor.config.CrashHandler;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Portrait base activity for screens without fragments. Subclasses set their own layout in
 * onCreate; this class only registers them with EventBus and keeps the shared screen state.
 */
public class NEActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy; every subclass has an onEventMainThread
		// method, which EventBus 2 requires.
		EventBus.getDefault().register(this);

		CrashHandler.getInstance().init(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Config.RESUME_FLAG = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Holds the activity that was resumed most recently.
		NEApplication.subContext = this;
		Config.RESUME_FLAG = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Config.RESUME_FLAG |= hasFocus;
	}

	@Override
	public void onBackPressed() {
		// Hides any waiting indicator before the screen handles Back.
		ToastUtil.hideWaiting();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
