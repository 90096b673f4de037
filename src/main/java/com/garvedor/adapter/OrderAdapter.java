/*
 * Binds order records into rows of the my-order list and lets each row open the payment screen.
 * getView reuses or inflates the row, fills product name, quantity and amount from the AVObject at
 * that position, and wires the buy view to start PingPayActivity. The hosting activity and the
 * item list come from ArrayListAdapter.
 */
package com.garvedor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.garvedor.alvin.ArrayListAdapter;
import com.garvedor.alvin.EasyViewHolder;
import com.garvedor.androidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingplusplus.demoapp.PingPayActivity;

public class OrderAdapter extends ArrayListAdapter<AVObject> {

	public OrderAdapter(Activity activity) {
		super(activity);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when the list has no recycled row to hand back; otherwise every view
			// below is reused and overwritten.
			convertView = this.mActivity.getLayoutInflater().inflate(R.layout.layout_my_order_list_item, null);
		}
		// Final so the click listener below captures this position's record, not one bound later
		// to the same recycled row.
		final AVObject  object = getItem(position);
		ImageView image = EasyViewHolder.get(convertView, R.id.product_logo);
		ImageLoader.getInstance().displayImage("http://cdn.example/8b2ca382b98fce15.jpeg", image);
		TextView productName = EasyViewHolder.get(convertView, R.id.product_name);
		productName.setText("「特惠」【上海@示例诊所】润百颜玻尿酸0.5ml");

		productName = EasyViewHolder.get(convertView, R.id.product_name);
		productName.setText(object.getString("productName"));

		TextView	product_sellnum = EasyViewHolder.get(convertView, R.id.product_sellnum);
		// Quantity gets an x prefix, e.g. productNum 3 shows as "x3".
		product_sellnum.setText("x"+object.getInt("productNum"));

		TextView totalprice = EasyViewHolder.get(convertView, R.id.totalprice);
		totalprice.setText(""+object.getInt("amount"));


		TextView buy = EasyViewHolder.get(convertView, R.id.buy);
		// A new listener is set on each bind, replacing the one left by the record this row showed
		// before.
		buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, PingPayActivity.class);
		
				Bundle bundle = new Bundle();
				// The objectId sits inside a Bundle stored under the "charge" extra, so the
				// receiver must read that Bundle first and then its "objectId" key.
				bundle.putSerializable("objectId", object.getString("objectId"));
				// 页面跳转时传值
				intent.putExtra("charge",  bundle);

				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
