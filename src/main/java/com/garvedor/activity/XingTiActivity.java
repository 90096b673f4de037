/*
 * Menu of four body measurements: each tapped label opens ChartActivity with a "type" extra naming
 * its measurement (胸围, 臀围, 腰围 or 体重). initview has to run before initlister, because the listeners
 * go on the views it finds.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.QuanZiDecEvent;

public class XingTiActivity extends NEActivity {
	private TextView xiongwei,pigu,tizhong,waistView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xingti);
		initview();
		initlister();
	}

	private void initlister() {
		xiongwei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(XingTiActivity.this, ChartActivity.class);
				// The four type strings match the values that TianJiaActivity compares its type1
				// extra against.
				intent.putExtra("type","胸围");
				startActivity(intent);
			}
		});
		pigu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(XingTiActivity.this, ChartActivity.class);
				intent.putExtra("type","臀围");
				startActivity(intent);
			}
		});
		waistView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(XingTiActivity.this, ChartActivity.class);
				intent.putExtra("type","腰围");
				startActivity(intent);
			}
		});
		tizhong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(XingTiActivity.this, ChartActivity.class);
				intent.putExtra("type","体重");
				startActivity(intent);
			}
		});
		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		onBackPressed();
        	}
        });
	}

	private void initview() {
		xiongwei=(TextView) findViewById(R.id.xiongwei);
		pigu=(TextView) findViewById(R.id.pigu);
		waistView=(TextView) findViewById(R.id.yaowei);
		tizhong=(TextView) findViewById(R.id.tizhong);
	}
	
	 /**
	  * Takes QuanZiDecEvent and does nothing with it.
	  */
	 public void onEventMainThread(QuanZiDecEvent qze) {
	    	
	    }

}
