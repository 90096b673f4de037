/*
 * Lists the current user's orders from the backend's Order class, ten at a time. requestOrderData
 * first counts the matching orders; if the offset is below that count, it fetches the next page
 * from that offset and appends it to the adapter. A page is requested when the scroll state
 * changes while the last row is visible. A pull refresh clears the adapter and restarts from zero.
 * Tapping an order fetches its product on a worker thread and opens ProductDetailActivity with the
 * product's fields in a Bundle.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.garvedor.adapter.OrderAdapter;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;
import com.garvedor.view.util.xlistview.XListView;

import java.util.List;

public class MyOrderActivity extends BaseAcivity {

	private OrderAdapter orderAdapter;
	/**
	 * The offset of the next page, equal to the number of rows appended since the last refresh.
	 */
	private int orderIndex = 0;
	/** Set while a page of orders is being fetched, so the list end does not ask for it twice. */
	private boolean loading = false;

	XListView dataXlistview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_order);

		init();
	}
	/**
	 * Filled in setViews from SPUtil; every order query filters on this id.
	 */
	private String userid="";
	@Override
	public void findViews() {
		dataXlistview = (XListView) findViewById(R.id.orderlist);
	}
	@Override
	public void setViews() {
		userid = SPUtil.getDefault(MyOrderActivity.this).find("ididididid");
		orderAdapter = new OrderAdapter(MyOrderActivity.this);
		// The load-more footer is off and onLoadMore only stops it; paging comes from the scroll
		// listener instead.
		dataXlistview.setPullLoadEnable(false);
		dataXlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Clearing the list and zeroing the offset together keep orderIndex equal to the
				// adapter's size; resetting only one would skip or repeat rows.
				orderAdapter.getList().clear();
				orderIndex = 0;
				requestOrderData(orderIndex);
			}

			@Override
			public void onLoadMore() {
					dataXlistview.stopLoadMore();
			}
		});
		dataXlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The loading flag stops a second request for the same offset while a page is in
				// flight. For example, with 10 rows loaded, orderIndex is 10 and the next call
				// skips 10.
				if (dataXlistview.getLastVisiblePosition() == dataXlistview
						.getCount() - 1 && !loading) {
					requestOrderData(orderIndex);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		dataXlistview.setAdapter(orderAdapter);
		dataXlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position is offset by one for the list's header row.
				final AVObject order = orderAdapter.getList().get(position - 1);
				AVQuery<AVObject> query = new AVQuery<AVObject>("Products");
				// query.get blocks until the backend answers, so it runs on a separate thread, and
				// the failure toast is posted back to the UI thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// The product is found by the order's productId.
							AVObject object = query.get(order.getString("productId"));
							if(object!=null){
								Bundle b = new Bundle();
								b.putString("produceName",
										object.getString("produceName"));
								b.putString("imageURL",
										object.getString("imageURL"));
								b.putString("productMZPrice",
										object.getDouble("productMZPrice")
												+ "");
								b.putString("productPrice",
										object.getDouble("productPrice") + "");
								b.putString("produceOrganization",
										object.getString("produceOrganization"));
								b.putString("doctor", object.getString("doctor"));
								b.putString("city", object.getString("city"));
								b.putString("sellNum", object.getInt("sellNum")
										+ "");
								b.putString("objectId", object.getObjectId());
								
								intent.putExtra("product", b);
								intent.setClass(MyOrderActivity.this,
										ProductDetailActivity.class);
								startActivity(intent);
							}
						} catch (AVException e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show("商品信息获取失败");
								}
							});
						}
					}
				}).start();
				

			}
		});

	}

	@Override
	public void requestData() {
		requestOrderData(orderIndex);
	}

	private void requestOrderData(final int index) {
		// The flag is set before counting and cleared on every exit path below, so scroll events
		// during both the count and the fetch are ignored.
		loading = true;
		final AVQuery<AVObject> query = new AVQuery<AVObject>("Order");
		query.setLimit(10);
		query.whereEqualTo("userId", userid);
		query.countInBackground(new CountCallback() {
			public void done(int count, AVException e) {
				if (e == null) {
					Log.d("succeeded", " HospitalInfo 共有 " + count + " 条数据");
					// Example: with count 25, calls at offsets 0, 10 and 20 fetch 10, 10 and 5
					// rows; at offset 25 nothing is fetched and refresh just stops.
					if (index < count) {
						query.skip(index);
						query.findInBackground(new FindCallback<AVObject>() {
							@Override
							public void done(List<AVObject> avObjects,
									AVException e) {
								loading = false;
								// On error, neither the list nor orderIndex changes, so the next
								// trigger asks for the same offset again.
								if (e != null) {
									dataXlistview.stopRefresh();
								} else if (avObjects.size() == 0) {
									ToastUtil.show("暂无订单数据！");
								} else {
									orderAdapter.addList(avObjects);
									dataXlistview.stopRefresh();
									orderIndex += avObjects.size();
								}
							}
						});
					} else {
						loading = false;
						dataXlistview.stopRefresh();
					}
				} else {
					loading = false;
					dataXlistview.stopRefresh();
				}
			}
		});
	}
}
