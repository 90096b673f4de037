/*
 * Loads up to ten records from the cloud "Products" table and opens the detail screen for the
 * tapped record. requestData starts two background queries: the count is only logged, while the
 * find result replaces the adapter's list. A tap copies the record's fields into a Bundle of
 * Strings under the key "product". Pull refresh and load more are both off, so the list changes
 * only when requestData runs.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.garvedor.adapter.ProductListAdapter;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.view.util.ToastUtil;
import com.garvedor.view.util.xlistview.XListView;

import java.util.List;

public class ProductListActivity extends BaseAcivity {
	private XListView productListview;
	private ProductListAdapter productAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		init();
	}

	@Override
	public void findViews() {
		productListview=(XListView)findViewById(R.id.productlist);
	}
	@Override
	public void setViews() {
		productAdapter =new ProductListAdapter(this);
		productListview.setAdapter(productAdapter);
		productListview.setPullRefreshEnable(false);
		productListview.setPullLoadEnable(false);
		productListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent();
				// The click position is one ahead of the adapter index, so position 1 reads list
				// index 0.
				AVObject product = (AVObject) productAdapter.getList().get(position-1);
				Bundle b=new Bundle();
				b.putString("produceName", product.getString("produceName"));
				b.putString("imageURL", product.getString("imageURL"));
				// The number is turned into text by string concatenation, so a price of 99 arrives
				// as "99.0" and the detail screen shows "￥99.0".
				b.putString("productMZPrice", product.getDouble("productMZPrice")+"");
				b.putString("productPrice", product.getDouble("productPrice")+"");
				b.putString("produceOrganization", product.getString("produceOrganization"));
				b.putString("doctor", product.getString("doctor"));
				b.putString("city", product.getString("city"));
				// sellNum is an int, so 12 becomes "12" with no decimal part.
				b.putString("sellNum", product.getInt("sellNum")+"");
				b.putString("objectId", product.getObjectId());
				intent.putExtra("product", b);
				intent.setClass(ProductListActivity.this, ProductDetailActivity.class);
				startActivity(intent);
			}
		});	
	}

	@Override
	public void requestData() {
		requestProductListData();
	}

	private void requestProductListData() {
		AVQuery<AVObject> query =new AVQuery<AVObject>("Products");
		query.setLimit(10);
		// The count result is only written to the log; the list shown does not depend on it.
		query.countInBackground(new CountCallback() {
			@Override
			public void done(int count, AVException e) {
				if (e==null) {
					Log.d("succeeded", " HospitalInfo 共有 " + count + " 条数据");
				}
			}
		});
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> list, AVException e) {
				// On success the fetched records replace the adapter's content; any error only
				// shows a toast and leaves the current list as it was.
				if (e==null) {
					productAdapter.setList(list);
				}else {
					ToastUtil.show("请检查网络");
				}
			}
		});
	}
}
