package com.pingplusplus.demoapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Ping++ payment screen: shows the order id put in the "charge" bundle under
 * "objectId" and says payment is not available here. It answers unpaid: no order is ever marked
 * paid.
 */
public class PingPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String orderId = (String) getIntent().getBundleExtra("charge").getSerializable("objectId");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView order = new TextView(this);
		order.setText("订单号：" + orderId);
		root.addView(order);
		TextView notice = new TextView(this);
		notice.setText("此处无法支付，订单未支付");
		root.addView(notice);
		setContentView(root);
	}
}
