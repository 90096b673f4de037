/*
 * Renders product records as list rows: a logo loaded from imageURL, the name, the producing
 * organization, two prices and the sold count. The adapter is declared over the raw
 * ArrayListAdapter and casts each item to AVObject, so the list must hold only AVObject entries.
 * Rows are inflated once and then reused.
 */
package com.garvedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.garvedor.alvin.ArrayListAdapter;
import com.garvedor.alvin.EasyViewHolder;
import com.garvedor.androidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductListAdapter extends ArrayListAdapter {

	public ProductListAdapter(Activity activity) {
		super(activity);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.mActivity.getLayoutInflater().inflate(R.layout.item_product_list, null);
		}
		// An item of any other type throws ClassCastException at this cast.
		AVObject object = (AVObject) getItem(position);
		// A null item skips all binding and returns the row as it stands.
		if (object != null) {
			ImageView productlogo = EasyViewHolder.get(convertView, R.id.product_logo);
			TextView productName = EasyViewHolder.get(convertView, R.id.product_name);
			TextView produceOrganization = EasyViewHolder.get(convertView, R.id.product_produce);
			TextView mzProductPrice = EasyViewHolder.get(convertView, R.id.product_mzprice);
			TextView productPrice = EasyViewHolder.get(convertView, R.id.product_price);
			TextView productSellNum = EasyViewHolder.get(convertView, R.id.product_sellnum);

			// ImageLoader fetches in the background and sets the bitmap on productlogo when it
			// arrives.
			ImageLoader.getInstance().displayImage(object.getString("imageURL"), productlogo);
			productName.setText(object.getString("produceName"));
			produceOrganization.setText(object.getString("produceOrganization"));
			// Prices are read with getInt, so they appear as whole numbers with no decimals.
			mzProductPrice.setText("￥"+object.getInt("productMZPrice"));
			productPrice.setText("起      ￥"+ object.getInt("productPrice")+"起");
			productSellNum.setText("已售出"+object.getInt("sellNum"));
		}
		return convertView;
	}
}
