/*
 * Shows a bundled HTML page from the app assets in a WebView, with a back button on screen. Links
 * open inside the same view, and the Back key walks the page history before it closes the screen.
 */
package com.garvedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvedor.androidclient.R;

public class MingPianActivity extends Activity {
	private WebView web;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testweb);
		findViewById(R.id.d_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		getIntent().getStringExtra("url");
		web = (WebView) findViewById(R.id.web);
		web.loadUrl("file:///android_asset/html/page/perCenter.html");
		web.setWebViewClient(new HelloWebViewClient());
	}

	/**
	 * Loads every clicked link in this WebView and returns true, so navigation stays here instead
	 * of going to another app.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first. Once it is empty, the key goes to the activity, so Back
		// closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
