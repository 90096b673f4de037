/*
 * Lets the user pick a quantity of one product, places an order for it over HTTP POST, and passes
 * the returned order id to PingPayActivity. The product arrives as the "product" Bundle extra,
 * whose string fields fill the name and price labels. The plus and minus controls rewrite the
 * quantity field and recompute the total from productMZPrice. Ordering requires a "login" value of
 * "2" or "1" in SPUtil, which decides whether the user id comes from "ididididid" or from "docid".
 * createOrder sends the form fields through Volley's shared queue and reads order.orderId from the
 * JSON reply.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;
import com.pingplusplus.demoapp.PingPayActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductBuyActivity extends BaseAcivity {
	private TextView yuyueTextView, daoyuanfuTextView, productName,
			productTotal, orderBuy;
	private TextView numDec, numAdd;
	private EditText numEditText;
	private Bundle productBundle;
	/**
	 * This is only the starting quantity written into the field; afterwards the field's text is
	 * what every handler parses, and buyNum is not updated.
	 */
	private int buyNum = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_buy);

		init();
	}

	@Override
	public void findViews() {
		productName = (TextView) findViewById(R.id.product_name);
		yuyueTextView = (TextView) findViewById(R.id.yuyuejin);
		daoyuanfuTextView = (TextView) findViewById(R.id.daoyuanfu);
		numDec = (TextView) findViewById(R.id.numdec);
		numAdd = (TextView) findViewById(R.id.numadd);
		orderBuy = (TextView) findViewById(R.id.order);
		productTotal = (TextView) findViewById(R.id.total);
		numEditText = (EditText) findViewById(R.id.numEditText);
	}

	@Override
	public void setViews() {
		findViewById(R.id.chat).setVisibility(View.INVISIBLE);
		productBundle = getIntent().getBundleExtra("product");
		numEditText.setText(buyNum + "");
		numDec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that does not parse as an int, such as an empty field, makes the tap do
				// nothing through the catch.
				try {
					int currentnum = Integer.parseInt(numEditText.getText()
							.toString());
					// The quantity never drops below 1: at 1 the tap changes nothing.
					if (currentnum > 1) {
						currentnum = currentnum - 1;
						numEditText.setText(currentnum + "");
						// Without a product bundle the quantity still changes, but the total label
						// does not.
						if (productBundle != null) {
							double price = Double.parseDouble(productBundle
									.getString("productMZPrice"));
							// "#.00" always prints two decimals: 3 units at 99.5 give "298.50",
							// and 0.5 prints as ".50" because the integer digit is optional.
							DecimalFormat df = new DecimalFormat("#.00");
							productTotal
									.setText(df.format((currentnum * price)) + "元");
						}
					}
				} catch (NumberFormatException e) {

				}
			}
		});
		numAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					int currentnum = Integer.parseInt(numEditText.getText()
							.toString());
					// No upper limit is applied to the quantity.
					currentnum = currentnum + 1;
					numEditText.setText(currentnum + "");
					if (productBundle != null) {
						double price = Double.parseDouble(productBundle
								.getString("productMZPrice"));
						DecimalFormat df = new DecimalFormat("#.00");
						productTotal
								.setText(df.format((currentnum * price)) + "元");
					}
				} catch (NumberFormatException e) {

				}
			}
		});
		if (productBundle != null) {
			productName.setText(productBundle.getString("produceName"));
			// Both price labels show productMZPrice.
			yuyueTextView.setText(productBundle.getString("productMZPrice")
					+ "元");
			daoyuanfuTextView.setText(productBundle.getString("productMZPrice")
					+ "元");
			// The total starts as one unit's price, copied from the label together with its 元
			// suffix.
			productTotal.setText(yuyueTextView.getText());
		}

		orderBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userid = "";
				// "2" takes the id from "ididididid" and "1" takes it from "docid"; any other
				// value, including a missing one, asks the user to log in.
				if ("2".equals(SPUtil.getDefault(ProductBuyActivity.this).find(
						"login"))) {
					userid = SPUtil.getDefault(ProductBuyActivity.this).find(
							"ididididid");
				} else if ("1".equals(SPUtil.getDefault(ProductBuyActivity.this)
						.find("login"))) {
					userid = SPUtil.getDefault(ProductBuyActivity.this).find(
							"docid");
				} else {
					ToastUtil.show("请登录后再购买");
					return;
				}

				String url = Config.BASE_URL + InterfacePath.CREATE_ORDER;

				// Without a product bundle, the tap does nothing after the login check.
				if (productBundle != null) {

					Map params = new HashMap();
					params.put("userId", userid);
					params.put("productId", productBundle.getString("objectId"));
					params.put("productName",
							productBundle.getString("produceName"));
					// A quantity that cannot be parsed falls back to 1.
					int currentnum = 1;
					try {
						currentnum = Integer.parseInt(numEditText.getText()
								.toString());
					} catch (NumberFormatException e) {
					}
					params.put("productNum", currentnum + "");
					params.put("tel", "13800000000");
					// productMZPrice must be a decimal string, since parseDouble throws otherwise
					// and nothing here catches it. Rounding matters: 19.99 * 100 is
					// 1998.9999999999998, which Math.round turns into 1999 where a cast would give
					// 1998.
					double price = Double.parseDouble(productBundle
							.getString("productMZPrice"));
					// The unit price in cents, as a whole number.
					params.put("price", Math.round(price * 100) + "");

					createOrder(url, params);
				}

			}
		});

	}

	/**
	 * getParams returns this map as the POST form body; every value put into it is a String,
	 * matching the Map<String, String> return type.
	 */
	private void createOrder(String url, final Map params) {
		RequestQueue requestQueue = VolleyUtil.getInstance(this).getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out
								.println("alvin createOrder onResponse:"+response+"+++++++++");
						JSONObject object;
						try {
							// The reply must be a JSON object with an "order" object holding
							// "orderId"; anything else raises JSONException and shows the failure
							// toast. The id is passed under "objectId" inside the "charge" Bundle.
							object = new JSONObject(response);
							Intent intent = new Intent();
							intent.setClass(ProductBuyActivity.this,
									PingPayActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putSerializable("objectId",
									object.getJSONObject("order").getString(
											"orderId"));
							intent.putExtra("charge", bundle2);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show("下单失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("alvin createOrder error:"+error+"+++++++++");
						ToastUtil.show("下单失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};

		// The request runs asynchronously, and Volley delivers both listeners on the main thread.
		requestQueue.add(stringRequest);
		System.out.print("alvin create order:" + url + "," + params.toString());
	}

	@Override
	public void requestData() {

	}
}
