/*
 * Shows a web page in a WebView under a back button, taking the address from the intent's "url"
 * extra or using a bundled asset page. The back key steps through the WebView's own history before
 * anything else.
 */
package com.garvedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvedor.androidclient.R;

public class WebAcivity extends Activity {
    private WebView web;

    @SuppressLint("SetJavaScriptEnabled") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testweb);
        
        findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		onBackPressed();
        	}
        });
        //申明WebView变量
        web=(WebView)findViewById(R.id.web);
        // Loads the tapped item's "url", or the bundled page when none is given. Links followed
        // from it stay in this WebView because of the client set next.
        String url = getIntent().getStringExtra("url");
        web.loadUrl(TextUtils.isEmpty(url) ? "file:///android_asset/index_old.html" : url);
        web.setWebViewClient(new HelloWebViewClient());
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press with earlier pages moves the WebView back and is consumed; every other
        // key returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {   
        	web.goBack();   //goBack()表示返回WebView的上一页面          
            return true;   
        }  
        return false;
	}
	private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView web, String url) {
            // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
            web.loadUrl(url);
            // true tells the WebView the link is handled, because the loadUrl above has already
            // started it.
            return true;
        }

    }
}
