/*
 * Runs the user tab: profile header, follow count, menu rows and logout. The first time the tab
 * becomes visible while USER is kai, initview finds the views and shows the cached m1 name, then
 * initlistener wires each row to its activity. Every resume runs initdata, which asks the backend
 * for the current user's followee count and AVUserInfo row, and uses them to fill the avatar and
 * name.
 */
package com.garvedor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.garvedor.activity.DocListActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.MyFollowActivity;
import com.garvedor.activity.MyNoticeActivity;
import com.garvedor.activity.MyOrderActivity;
import com.garvedor.activity.RestGuKeBJActivity;
import com.garvedor.activity.TheLogActivity;
import com.garvedor.activity.XingTiActivity;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEFragment;
import com.garvedor.event.TestEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class UserFragment extends NEFragment {

	private  View  xtglLayout;
	private  View  wdrzLayout;
	private  View  wdyyLayout;
	private  View  wdjfLayout;
	private  View  wdysLayout;
	private  View  wdxxLayout;
	private  TextView logoutTextView;
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.fragment_user);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Setup runs once per stored kai value; saving guan keeps later visibility changes from
		// adding listeners again.
		if (isVisibleToUser&&SPUtil.getDefault(getActivity()).find("USER").equals("kai")) {
			initview();
			initlistener();
			SPUtil.getDefault(getActivity()).save("USER", "guan");
			}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The follow count and profile reload on every resume, not only when the tab is first set
		// up.
		initdata();
	}
	
	
	private void initlistener() {
		// The six rows are looked up again, as initview already did. logoutTextView is set only in
		// initview, so initview must run before this method.
		xtglLayout=findViewById(R.id.xtgllayout);
		wdrzLayout=findViewById(R.id.wdrzlayout);
		wdyyLayout=findViewById(R.id.wdyylayout);
		wdjfLayout=findViewById(R.id.wdjflayout);
		wdysLayout=findViewById(R.id.wdyslayout);
		wdxxLayout=findViewById(R.id.wdxxlayout);
		
		xtglLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(),XingTiActivity.class);
				startActivity(intent);
			}
		});
		
		wdrzLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),TheLogActivity.class);
				// The stored ididididid value is passed as userid, so the diary screen lists that
				// user's posts.
				String userid = SPUtil.getDefault(getActivity()).find("ididididid");
				intent.putExtra("userid", userid);
				getActivity().startActivity(intent);
				
			}
		});
		
		wdyyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MyOrderActivity.class);
				getActivity().startActivity(intent);
			}
		});
		
		wdjfLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.show("该功能还在全力开发中。。。");
			}
		});
		
		wdysLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),DocListActivity.class);
				intent.putExtra("my_doc", "我的医生");
				getActivity().startActivity(intent);
				
			}
		});
		
		wdxxLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MyNoticeActivity.class);
				getActivity().startActivity(intent);
				
			}
		});
		//头像
		this.findViewById(R.id.circleImageView1).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RestGuKeBJActivity.class));					
			}
		});
		
		//退出登录
		logoutTextView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Logout removes the three stored login keys and ends the backend session. It then
				// finishes the current MainActivity through its static instance and starts a fresh
				// one.
				SPUtil.getDefault(getActivity()).remove("login");
				SPUtil.getDefault(getActivity()).remove("ididididid");
				SPUtil.getDefault(getActivity()).remove("docid");
				AVUser.logOut();
				Intent intent = new Intent(getActivity(),MainActivity.class);
				MainActivity.instance.finish();
				getActivity().startActivity(intent);
				
			}
		});
		
	}
	
	@SuppressLint("InflateParams")
	private void initdata() {
		// followeeQuery is declared to throw AVException, so the count request sits in this try
		// block; a failure only prints the trace.
		try {
			final TextView guanzhuNumber=(TextView) findViewById(R.id.ssss);
		    AVQuery<AVUser> followeeQuery = AVUser.getCurrentUser().followeeQuery(AVUser.class);
		    followeeQuery.countInBackground(new CountCallback() {
		        @Override
		        public void done(int count, AVException e) {
		        	if (e != null) {
		        		ToastUtil.show("获取关注数失败");
		        		return;
		        	}
		        	guanzhuNumber.setText("关注   "+count);
		        	// The count label becomes clickable only when the user follows at least one
		        	// account; my_follow is passed as false.
		        	if (count>0) {
		        		guanzhuNumber.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent();
								intent.setClass(getActivity(), MyFollowActivity.class);
								intent.putExtra("my_follow", false);
								startActivity(intent);
							}
						});
					}
		        }
		    });
		} catch (AVException e1) {
			e1.printStackTrace();
		}

		final AVQuery<AVObject> query = new AVQuery<AVObject>("AVUserInfo");
		// Profile rows are matched on the current user's objectId, and only the first match is
		// used.
		query.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());		
		query.findInBackground(new FindCallback<AVObject>() {
		    @Override
		    public void done(List<AVObject> avObjects, AVException e) {
		        if (e == null) {
		            Log.d("成功", "查询到" + avObjects.size() + " 条符合条件的数据");
		            if (avObjects.size()>0) {
		            	ImageView logo = (ImageView) findViewById(R.id.circleImageView1);
			            ImageLoader.getInstance().displayImage(avObjects.get(0).getString("userImage"), logo);
			            
			            String name = avObjects.get(0).getString("userName");
			            // A missing or empty userName, or no profile row at all, falls back to the
			            // account username.
			            if (TextUtils.isEmpty(name)) {
			            	AVUser cUser = AVUser.getCurrentUser();
				            TextView v = (TextView) findViewById(R.id.textView1);
				            v.setText(cUser.getUsername());
						} else {
							TextView v = (TextView) findViewById(R.id.textView1);
				            v.setText(name);
						}
					} else {
						AVUser cUser = AVUser.getCurrentUser();
			            TextView v = (TextView) findViewById(R.id.textView1);
			            v.setText(cUser.getUsername());
					}
		            
		        } else {
		            Log.d("失败", "查询错误: " + e.getMessage());
		        }
		    }
		});
		
	}
	
	@SuppressLint("InflateParams")
	private void initview() {
		xtglLayout=findViewById(R.id.xtgllayout);
		wdrzLayout=findViewById(R.id.wdrzlayout);
		wdyyLayout=findViewById(R.id.wdyylayout);
		wdjfLayout=findViewById(R.id.wdjflayout);
		wdysLayout=findViewById(R.id.wdyslayout);
		wdxxLayout=findViewById(R.id.wdxxlayout);
		logoutTextView = (TextView) findViewById(R.id.loginout);
		
		TextView text = (TextView)findViewById(R.id.textView1);
		
		// The cached m1 name is shown only when it is stored and not empty and the label exists;
		// initdata may replace it later.
		if (SPUtil.getDefault(getActivity()).find("m1")!=null&&!SPUtil.getDefault(getActivity()).find("m1").toString().equals("")&&text!=null) {
			text.setText(SPUtil.getDefault(getActivity()).find("m1"));
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	public void onEventMainThread (TestEvent event){
	}
	
}
