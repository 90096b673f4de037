/*
 * Shows the people linked to the current user by a follow relation: its followers when the
 * MY_FOLLOW extra is true, otherwise the users it follows. requestData asks the cloud backend for
 * those users and turns each one into a DocListInfo holding only ID, name and an isDoctor flag.
 * These rows are appended to the adapter, and an empty result shows resultView instead. Tapping a
 * doctor row fetches that user's DoctorInfo record and opens DocActivity with it. The click
 * handler reads rows from the field datas, which is the list the adapter was built with.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.garvedor.adapter.DocListAdapter;
import com.garvedor.adpater.items.DocListInfo;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.view.util.ToastUtil;
import com.garvedor.view.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseAcivity{
	private TextView title;
	/**
	 * Intent extra key: true selects followers, while false or a missing extra selects followees.
	 */
	public static final String MY_FOLLOW = "my_follow";
	private DocListAdapter docListAdapter;
	private XListView listview;
	private View resultView;
	/**
	 * The initial true is always replaced in requestData by the intent extra.
	 */
	private boolean isFollow = true;
	/**
	 * The adapter is constructed with this list, and the click handler indexes it by list
	 * position.
	 */
	ArrayList<DocListInfo> datas = new ArrayList<DocListInfo>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myfollow);

		init();
	}

	@Override
	public void findViews() {
		title = (TextView) findViewById(R.id.title);
		listview = (XListView) findViewById(R.id.docxlist);
		docListAdapter = new DocListAdapter(MyFollowActivity.this, datas);
		resultView = findViewById(R.id.searchResult);
	}

	@Override
	public void setViews() {
		// Pull refresh and load more are both off, so the list is filled once, by requestData.
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		listview.setAdapter(docListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is offset by one for the list's header row, so the first data row
				// (position 1) maps to index 0.
				final DocListInfo doctor = datas.get(position - 1);
				if (!doctor.isDoctor) {
					ToastUtil.show("该粉丝为顾客身份，不能查看其详情");
				} else {
					
				// A follow-list row carries only ID, name and isDoctor, so the full doctor details
				// are looked up by userId.
				AVQuery<AVObject> query = new AVQuery<AVObject>("DoctorInfo");
				query.whereEqualTo("userId", doctor.ID);
				query.findInBackground(new FindCallback<AVObject>() {
					@Override
					public void done(List<AVObject> avObjects, AVException e) {
						if (e != null) {
							ToastUtil.show("查询出错");
							return;
						}
						// Zero matches or several matches open nothing and show no message.
						if (avObjects.size()==1) {
							int k = 0;
							// This new DocListInfo shadows the tapped row and is filled entirely
							// from the DoctorInfo record, including ID taken from userId.
							DocListInfo doctor = new DocListInfo();
							doctor.certificate = avObjects.get(k).getString("certificate");
							doctor.Company = avObjects.get(k).getString("Company");
							doctor.DoctorName = avObjects.get(k).getString("DoctorName");
							doctor.Gender = avObjects.get(k).getString("Gender");
							doctor.ISRZ = avObjects.get(k).getString("ISRZ");
							doctor.surgeryType = avObjects.get(k).getString("surgeryType");
							doctor.zhiChen = avObjects.get(k).getString("zhiChen");
							doctor.ID = avObjects.get(k).getString("userId");
							doctor.imageUrl = avObjects.get(k).getString("doctorImage");
							doctor.guanzhu = avObjects.get(k).getString("guanzhu");
							doctor.education = avObjects.get(k).getString("education");
							Intent intent = new Intent();
							// The object travels as an intent extra under "doctor_info", so
							// DocListInfo must be a type putExtra accepts, such as Serializable or
							// Parcelable.
							intent.putExtra("doctor_info",doctor );
							intent.setClass(MyFollowActivity.this, DocActivity.class);
							startActivity(intent);
						}
					}
				});
				
				}
			}
			
			
		});
	}

	@Override
	public void requestData() {
		// The extra defaults to false, which means the followee list.
		isFollow = getIntent().getBooleanExtra(MY_FOLLOW, false);
		if (isFollow) {
			// title must already have been looked up by findViews.
			title.setText("我的粉丝");
		} else {
			title.setText("我的关注");
		}

		AVUser user = AVUser.getCurrentUser();
		System.out.println("MyFollow:"+user.getObjectId());
		if (isFollow) {
			try {
				// The instance followerQuery can throw AVException. If it does, the catch below
				// swallows it, no list loads and resultView keeps its layout visibility.
				AVQuery<AVUser> followerQuery = user.followerQuery(AVUser.class);
				// 查询出follower对应的具体信息
				followerQuery.include("follower");
				followerQuery.findInBackground(new FindCallback<AVUser>() {
					@Override
					public void done(List<AVUser> avObjects, AVException avException) {
						// Only null or empty is tested: avException is not read, so the list
						// branch runs whenever rows arrive.
						if (avObjects != null&&avObjects.size()>0) {
							listview.setVisibility(View.VISIBLE);
							List<DocListInfo> datas = new ArrayList<DocListInfo>();
							for (int k = 0; k < avObjects.size(); k++) {
								DocListInfo doctor = new DocListInfo();
								doctor.ID = (avObjects.get(k).getObjectId());
								doctor.DoctorName = (avObjects.get(k).getUsername());
								String type = avObjects.get(k).getString("usertype");
								// A usertype of "3" marks a doctor; any other value, including a
								// missing one, gives false.
								if("3".equals(type)){
									doctor.isDoctor = true;
								}else{
									doctor.isDoctor = false;
								}
								datas.add(doctor);
							}
							// Rows are appended through addData instead of replacing the existing
							// rows.
							docListAdapter.addData(datas);
						}else{
							resultView.setVisibility(View.VISIBLE);
						}
					}
				});

			} catch (AVException e1) {
			}
		} else {
			// The static followeeQuery takes the object id and needs no try block, unlike the
			// follower branch.
			AVQuery<AVUser> followeeQuery = AVUser.followeeQuery(user.getObjectId(), AVUser.class);
			// 查询出followee对应的具体信息
			followeeQuery.include("followee");
			followeeQuery.findInBackground(new FindCallback<AVUser>() {
				@Override
				public void done(List<AVUser> avObjects, AVException avException) {
					if (avObjects != null&&avObjects.size()>0) {
						listview.setVisibility(View.VISIBLE);
						List<DocListInfo> datas = new ArrayList<DocListInfo>();
						for (int k = 0; k < avObjects.size(); k++) {
							DocListInfo doctor = new DocListInfo();
							doctor.ID = (avObjects.get(k).getObjectId());
							// The name here comes from the "username" field, whereas the follower
							// branch calls getUsername().
							doctor.DoctorName = (avObjects.get(k).getString("username"));
							String type = avObjects.get(k).getString("usertype");
							if("3".equals(type)){
								doctor.isDoctor = true;
							}else{
								doctor.isDoctor = false;
							}
							datas.add(doctor);
						}
						docListAdapter.addData(datas);
					}else{
						resultView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	
	
}
