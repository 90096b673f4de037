/*
 * Shows a splash layout for two seconds. It then opens MainActivity if the guide was completed,
 * otherwise GuideScreenActivity, and finishes itself.
 */
package com.garvedor.alvin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.garvedor.activity.MainActivity;
import com.garvedor.androidclient.R;
import com.garvedor.util.SPUtil;

public class SplashScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		// A 2000 ms countdown with 1000 ms ticks; the ticks do nothing, so only onFinish matters.
		CountDownTimer timer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				Intent mainactivity = new Intent();
				// Calling equals on the literal keeps a null result for a missing key from
				// throwing, so first launches go to the guide.
				if ("ok".equals(SPUtil.getDefault(SplashScreenActivity.this).find("is_guide"))) {
					mainactivity.setClass(SplashScreenActivity.this,
							MainActivity.class);
				} else {
					mainactivity.setClass(SplashScreenActivity.this,
							GuideScreenActivity.class);
				}
				startActivity(mainactivity);
				finish();
			}
		};
		timer.start();
	}
}
