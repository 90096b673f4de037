/*
 * Loads the fixed page cardUrl into a WebView and closes itself when the u_back view is tapped.
 */
package com.garvedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.garvedor.androidclient.R;

public class CommonWebActivity extends Activity {
    private WebView myWebview;

    /**
     * Public, and the same address is loaded every time, because callers such as DocActivity start
     * this screen without extras.
     */
    public static final String cardUrl = "http://cards.example/Card/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        myWebview = (WebView) findViewById(R.id.comWebview);
        myWebview.loadUrl(cardUrl);
        findViewById(R.id.u_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CommonWebActivity.this.finish();
            }
        });

    }

}
