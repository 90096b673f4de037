/*
 * Lists the followers of the current AVUser. onCreate binds a YiGuanAdapter to the fans list, then
 * runs the user's follower query with the follower field included. The callback turns each
 * returned user into a FansInfo holding the username and an empty age, appends it, and refreshes
 * the adapter once.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.garvedor.adapter.YiGuanAdapter;
import com.garvedor.adpater.items.FansInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.TestEvent;
import com.garvedor.view.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in doctor's followers, one row each; a row's link opens WhriteActivity.
 */
public class YiGuanActivity extends NEActivity {
	/**
	 * Shared with the adapter, which reads it on every refresh; entries are only appended.
	 */
	private List<FansInfo> fans = new ArrayList<FansInfo>();
	private YiGuanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yi_guan);
		adapter = new YiGuanAdapter(this, fans);
		((ListView) findViewById(R.id.yiguan_list)).setAdapter(adapter);
		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		try {
			AVQuery<AVUser> followerQuery = AVUser.getCurrentUser().followerQuery(AVUser.class);
			// include makes the server return the follower objects themselves rather than bare
			// pointers, so getUsername has data to read.
			followerQuery.include("follower");
			followerQuery.findInBackground(new FindCallback<AVUser>() {
				@Override
				public void done(List<AVUser> users, AVException e) {
					// An empty result, or a failed query with users null, shows a toast and leaves
					// the list untouched.
					if (users == null || users.size() == 0) {
						ToastUtil.show("暂无数据");
						return;
					}
					for (AVUser user : users) {
						FansInfo info = new FansInfo();
						info.setName(user.getUsername());
						// Users carry no age, so the row shows none.
						info.setAge("");
						fans.add(info);
					}
					adapter.notifyDataSetChanged();
				}
			});
		} catch (AVException e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(TestEvent te) {

	}
}
