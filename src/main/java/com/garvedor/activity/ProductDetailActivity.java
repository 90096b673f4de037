/*
 * Shows one product's details from the Bundle passed under the "product" extra, then hands that
 * same Bundle on to ProductBuyActivity when the buy view is tapped. setViews writes into the
 * TextView fields and the buy view, so findViews must have filled them first. requestData is
 * empty, so nothing beyond the extra is loaded.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;

public class ProductDetailActivity extends BaseAcivity{
 
	private TextView productName;
	private TextView productPrice;
	private TextView productInfo;
	private TextView productYuyuejin;
	private TextView productDaoyuanfu;
	private View buy;
	private Bundle productBundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		init();
	}
	@Override
	public void findViews() {
		productName=(TextView)findViewById(R.id.product_name);
		productPrice=(TextView)findViewById(R.id.product_price);
		productInfo=(TextView)findViewById(R.id.product_info);
		productYuyuejin=(TextView)findViewById(R.id.yueyuejin);
		productDaoyuanfu=(TextView)findViewById(R.id.daoyuanzaifu);
		buy=findViewById(R.id.buy);
	}

	@Override
	public void setViews() {
		// The Bundle comes from ProductListActivity, which stores every value as a String, so each
		// field is read with getString and its key must match the key written there.
		productBundle=getIntent().getBundleExtra("product");
		// Without the extra, the labels keep their layout text. The buy listener below is still
		// attached and would forward a null Bundle.
		if (productBundle!=null) {
			productName.setText(productBundle.getString("produceName"));
			productPrice.setText("￥"+productBundle.getString("productPrice"));
			// For example, city "X" and sellNum "12" produce "X   已预约：12", with three spaces
			// between the parts.
			productInfo.setText(productBundle.getString("city")+"   "+"已预约："+productBundle.getString("sellNum"));
			productYuyuejin.setText("￥"+productBundle.getString("productMZPrice"));
			productDaoyuanfu.setText("到院再付￥"+productBundle.getString("productMZPrice"));
		}
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent() ;
				intent.setClass(ProductDetailActivity.this, ProductBuyActivity.class);
				intent.putExtra("product",productBundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void requestData() {
		
	}
}
