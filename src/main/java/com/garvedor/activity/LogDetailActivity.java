/*
 * Shows one circle post with its comment list and lets a logged-in user comment on it or like it.
 * onCreate binds the views and fills a list header from the TheLogInfo extra. It then calls setup,
 * which wires the comment and like buttons, loads comments and adds one to the post's view count.
 * Posts ("QuanZi") and comments ("Commits") live on the AVOS cloud backend, and each comment is
 * linked to its post by a "record" pointer. A separate Volley path, request1 plus
 * onEventMainThread, can refill the header from a server list through a Dec event.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.garvedor.adapter.PingLunAdapter;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.Dec;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogDetailActivity extends NEActivity {
	private TextView commitTv;
	private PingLunAdapter pingLunAdapter;
	private ListView listview;
	private EditText pinglunEdt;
	private NetworkImageView ni1, ni2, ni3;
	private TextView name, context, publishtime, shoucang;
	private View headView;
	private Intent intent;
	/**
	 * Intent key for the Serializable TheLogInfo; without it logInfo is null and onCreate fails at
	 * initTheLogInfo.
	 */
	public static final String LOG_INFO = "log_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quandec);
		intent = getIntent();
		pingLunAdapter = new PingLunAdapter(this);
		listview = (ListView) findViewById(R.id.pinglunListview);
		listview.setAdapter(pingLunAdapter);
		pinglunEdt = (EditText) findViewById(R.id.pinglun);
		commitTv = (TextView) findViewById(R.id.commit);
		// The header is inflated without a parent and added to the ListView, so the post scrolls
		// together with its comments.
		headView = getLayoutInflater().inflate(R.layout.layout_log_detail_head,
				null);

		ni1 = (NetworkImageView) headView.findViewById(R.id.ni1);
		ni2 = (NetworkImageView) headView.findViewById(R.id.ni2);
		ni3 = (NetworkImageView) headView.findViewById(R.id.ni3);
		name = (TextView) headView.findViewById(R.id.id);
		context = (TextView) headView.findViewById(R.id.context);
		publishtime = (TextView) headView.findViewById(R.id.publishtime);
		listview.addHeaderView(headView);
		// The like counter sits in the activity layout, not in the header, so it is looked up on
		// the activity.
		shoucang = (TextView) findViewById(R.id.heart);

		findViewById(R.id.d_back1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		// logInfo must be assigned before setup, because setup's click handlers, the comment
		// reload and browserDataAdd all read this field.
		logInfo = (TheLogInfo) intent.getSerializableExtra(LOG_INFO);
		initTheLogInfo(logInfo);
		setup(logInfo.getObjectId());

	}

	TheLogInfo logInfo;

	/**
	 * POSTs pagesize=100, takes the "row" array under "object", and hands it to onEventMainThread
	 * through a Dec event on EventBus; JSON and network errors are only printed.
	 */
	private void request1() {
		RequestQueue mQueue = VolleyUtil.getInstance(this).getRequestQueue();
		String url = Config.BASE_URL + InterfacePath.QUAN;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("" + response);
						try {
							JSONObject page = new JSONObject(response)
									.getJSONObject("object");
							Dec qde = new Dec();
							qde.data = page.getJSONArray("row");
							EventBus.getDefault().post(qde);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error + "+++++++++");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("pagesize", "100");
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	public void onEventMainThread(Dec event) {
		JSONArray data = event.data;
		JSONObject object;
		try {
			// The "position" extra is treated as 1-based: position 3 reads row index 2. If the
			// extra is missing, -1 gives index -2, which throws and is caught below, so the header
			// stays as it was.
			object = data.getJSONObject(intent.getIntExtra("position", -1) - 1);
			name.setText(object.getString("userName"));
			// When a "qq" extra is present the text comes from the "contenlist" field instead of
			// "content".
			if (intent.getStringExtra("qq") != null)
				context.setText(object.getString("contenlist"));
			else
				context.setText(object.getString("content"));
			JSONObject images;
			// imageList is itself a JSON string with keys "1" to "3"; a missing key throws and
			// aborts the rest of the update.
			images = new JSONObject(object.getString("imageList"));
			// An empty second image hides slots two and three; otherwise an empty third image
			// hides only slot three.
			if (TextUtils.isEmpty(images.getString("2"))) {
				ni2.setVisibility(View.GONE);
				ni3.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(images.getString("3"))) {
				ni3.setVisibility(View.GONE);
			}
			ni1.setImageUrl(images.getString("1"), VolleyUtil.getInstance(this)
					.getImageLoader());
			ni2.setImageUrl(images.getString("2"), VolleyUtil.getInstance(this)
					.getImageLoader());
			ni3.setImageUrl(images.getString("3"), VolleyUtil.getInstance(this)
					.getImageLoader());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header from the extra, which carries at most two image URLs, so the third image
	 * slot is always hidden here.
	 */
	private void initTheLogInfo(TheLogInfo loginfo) {
		name.setText(loginfo.getUserName());
		publishtime.setText(loginfo.getUpdateTime());
		shoucang.setText(loginfo.getDianZangCount());
		context.setText(loginfo.getContent());
		ni3.setVisibility(View.GONE);
		if (TextUtils.isEmpty(loginfo.getImageurl2())) {
			ni2.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(loginfo.getImageurl())) {
			ni1.setVisibility(View.GONE);
		}
		ni1.setImageUrl(loginfo.getImageurl(), VolleyUtil.getInstance(this)
				.getImageLoader());
		ni2.setImageUrl(loginfo.getImageurl2(), VolleyUtil.getInstance(this)
				.getImageLoader());

	}

	/**
	 * Wires the comment and like buttons, then loads the comment list and bumps the view count.
	 */
	private void setup(final String objectId) {
		commitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks must pass before anything is saved: non-empty text, then a non-empty
				// "login" preference.
				if (TextUtils.isEmpty("" + pinglunEdt.getText())) {
					ToastUtil.show("请输入评论内容");
				} else if (TextUtils.isEmpty(SPUtil.getDefault(
						LogDetailActivity.this).find("login"))) {
					ToastUtil.show("请先登录");
				} else {
					AVObject comment = new AVObject("Commits");
					// This pointer has to match the one requestPingLunData queries with, or the
					// new comment will not appear in the list.
					JSONObject record = new JSONObject();
					try {
						record.put("__type", "Pointer");
						record.put("className", "QuanZi");
						record.put("objectId", logInfo.getObjectId());
					} catch (JSONException e1) {
					}
					comment.put("record", record);
					comment.put("commitContent", "" + pinglunEdt.getText());
					comment.put("userId", AVUser.getCurrentUser().getObjectId());
					comment.put("userName", AVUser.getCurrentUser().get(
							"username"));
					comment.put("userLogo", "");
					comment.saveInBackground(new SaveCallback() {

						@Override
						public void done(AVException e) {
							if (e == null) {
								ToastUtil.show("评论成功");
								pinglunEdt.setText("");
								// The adapter only appends, so it is cleared before the reload;
								// otherwise the old comments would show twice.
								pingLunAdapter.clearData();
								requestPingLunData(logInfo.getObjectId());

							} else {
								ToastUtil.show("评论失败");
							}
						}
					});
				}
			}

		});

		shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(SPUtil.getDefault(LogDetailActivity.this)
						.find("login"))) {
					ToastUtil.show("请先登录");
				} else {
					// Fetches the post, reads likeCount (0 if absent), and saves it plus one; each
					// accepted click adds one, and only success gives a toast.
					AVQuery<AVObject> query = new AVQuery<AVObject>("QuanZi");
					query.getInBackground(
							logInfo.getObjectId(),
							new GetCallback<AVObject>() {

								@Override
								public void done(AVObject avObject,
										AVException e) {
									if (e == null) {
										final AVObject post = avObject;
										post.put("likeCount",
												post.getInt("likeCount") + 1);
										post.saveInBackground(new SaveCallback() {

											@Override
											public void done(AVException e) {
												if (e == null) {
													ToastUtil.show("点赞+1");
												}
											}
										});
									}
								}
							});
				}
			}

		});
		// Runs once per onCreate, so each time the screen is created the comments load and
		// lookCount goes up by one.
		requestPingLunData(objectId);
		browserDataAdd();

	}

	/**
	 * Reads lookCount and writes back the value plus one, for example 7 becomes 8; the save result
	 * is ignored.
	 */
	private void browserDataAdd() {
		AVQuery<AVObject> query = new AVQuery<AVObject>("QuanZi");
		query.getInBackground(logInfo.getObjectId(), new GetCallback<AVObject>() {

			@Override
			public void done(AVObject avObject, AVException e) {
				if (e == null) {
					final AVObject post = avObject;
					post.put("lookCount", post.getInt("lookCount") + 1);

					post.saveInBackground();
				}
			}
		});
	}

	/**
	 * Queries up to 100 "Commits" whose record pointer names this post, and appends them to the
	 * adapter. A null or empty result leaves the list as it was.
	 */
	private void requestPingLunData(final String objectId) {

		JSONObject record = new JSONObject();
		try {
			record.put("__type", "Pointer");
			record.put("className", "QuanZi");
			record.put("objectId", objectId);
		} catch (JSONException e1) {
		}
		AVQuery<AVObject> query = new AVQuery<AVObject>("Commits");
		query.setLimit(100);
		query.whereEqualTo("record", record);
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> LogCommendArr, AVException e) {
				if (LogCommendArr != null && LogCommendArr.size() > 0) {
					pingLunAdapter.addList(LogCommendArr);
				}

			}
		});
	}

}
