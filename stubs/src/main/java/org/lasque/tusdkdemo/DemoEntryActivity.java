package org.lasque.tusdkdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the TuSDK camera demo's entry screen: the camera SDK is not available here, so it
 * only says so.
 */
public class DemoEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("相机 SDK 在此不可用");
		setContentView(text);
	}
}
