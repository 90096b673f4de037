/*
 * Shows a paged list of diary posts read from the QuanZi class on the cloud backend, with a
 * dropdown that filters by project and a city label. Setup happens once, when the tab becomes
 * visible: initview looks up the views, redata builds both adapters and requests the first page,
 * and initlister attaches the click and scroll handlers. requestLogListData does the paging, using
 * index as the skip offset, proIndex as the filter and loading as a guard. Event-bus handlers also
 * append rows, add projects and set the city name from elsewhere in the app.
 */
package com.garvedor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.lifelink.cn.City_cnActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.garvedor.activity.LogDetailActivity;
import com.garvedor.activity.SeedTieActivity;
import com.garvedor.adapter.PoJAdapter;
import com.garvedor.adapter.TheLogAdapter;
import com.garvedor.adpater.items.PoJInfo;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEFragment;
import com.garvedor.event.POJEvent;
import com.garvedor.event.TheLogEvent1;
import com.garvedor.event.city;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;
import com.garvedor.view.util.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 日志页面
 */
public class TheLogFragment extends NEFragment implements XListView.IXListViewListener {
	
	private XListView logListView;	
	private TextView areaTextView; // 地区选择
	private TextView projectTextView; // 项目选择
	/**
	 * Rows behind logAdapter. A project change or a refresh clears them, and server pages and
	 * TheLogEvent1 both append to them.
	 */
	private List<TheLogInfo> logItems = new ArrayList<TheLogInfo>();
	/**
	 * Dropdown entries. Position 0 means no filter, redata adds five fixed entries, and POJEvent
	 * appends more after them.
	 */
	private List<PoJInfo> projectItems = new ArrayList<PoJInfo>();
	private PopupWindow popupWindow;
	private ListView projectListView;
	private PoJAdapter projectAdapter;
	/**
	 * 0 while this code considers the dropdown closed, 1 after it has been shown; the quanbu
	 * button toggles on this value.
	 */
	private int popupState = 0;
	private TheLogAdapter logAdapter;
	/**
	 * index is the skip offset for the next page and is reset from the adapter count after each
	 * load. proIndex is the chosen position in projectItems.
	 */
	private int index = 0, proIndex = 0;
	/** True while a request for rows is on its way, so the end of the list asks only once. */
	private boolean loading = false;
	/**
	 * Turns each row's update time into a year-month-day string.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd"); 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.activity_log);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Setup runs only when the tab becomes visible while the stored RIZI value is kai. Saving
		// guan afterwards stops later visibility changes from building the lists again. initview
		// must come first, because redata and initlister use the views it finds.
		if (isVisibleToUser && SPUtil.getDefault(getActivity()).find("RIZI").equals("kai")) {
			initview();
			redata();
			initlister();
			SPUtil.getDefault(getActivity()).save("RIZI", "guan");
		}
	}

	private void initlister() {
		findViewById(R.id.seedlog).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The composer opens if either docid or ididididid is stored; only when both are
				// missing does it show the login prompt.
				if (SPUtil.getDefault(getActivity()).find("docid")==null&&SPUtil.getDefault(getActivity()).find("ididididid")==null) {
					ToastUtil.show("请登录");
					return;
				}
				startActivity(new Intent(getActivity(),SeedTieActivity.class));				
			}
			
		});
		
		findViewById(R.id.quanbu).setOnClickListener(new View.OnClickListener() {			
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {		
				
				// Each open builds a new popup around the shared projectAdapter, so projects added
				// by POJEvent appear the next time it opens.
				if (popupState==0) {
					LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);  
					View contentView = mLayoutInflater.inflate(R.layout.ctm, null);
				
					projectListView = (ListView) contentView.findViewById(R.id.mnb);
					projectListView.setAdapter(projectAdapter);
					
					popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Picking a project restarts paging: the rows are cleared, the offset
							// goes back to 0 and the first page is fetched with the new filter.
							proIndex = position;
							projectTextView.setText(projectItems.get(proIndex).getName());
							logItems.clear();
							logAdapter.notifyDataSetChanged();
							index = 0;
							
							requestLogListData();
							
							popupWindow.dismiss();
							
							popupState = 0;
						}			
					});
					// A background drawable is set so that touches outside the popup can dismiss
					// it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.showAsDropDown(v);
					
					popupState = 1;
				} else if (popupState==1) {
					popupWindow.dismiss();
					popupState = 0;					
				}					
			}
		});
		
		areaTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),City_cnActivity.class));
			}
		});
			
	   logListView.setOnScrollListener(new AbsListView.OnScrollListener() {		

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When the scroll state changes with the last row visible, the next page is
				// requested, unless the list is empty (a pull reloads it) or a request is still
				// on its way. requestLogListData makes no fetch once index reaches the server count.
				int last = logListView.getLastVisiblePosition();
				int count = logListView.getCount()-1;
				if (last==count && !loading && logItems.size() != 0) {
					requestLogListData();
				}	
			}
		});
	   
		logListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// The tapped position is shifted down by one before indexing logItems, so position
				// 1 opens the first row.
				intent.putExtra("log_info",logItems.get(position-1));
				intent.setClass(getActivity(), LogDetailActivity.class);
				startActivity(intent);
			}

		});	    
	   
	}
	
	private void initview() {
		logListView = (XListView) findViewById(R.id.doclist_lv);	
		areaTextView = (TextView) findViewById(R.id.diqu);
		projectTextView = (TextView) findViewById(R.id.projectName);
	}

	@SuppressLint("InflateParams")
	private void redata() {
		
		// The fixed entries come first; index 0, the all-projects entry, makes requestLogListData
		// skip the filter.
		PoJInfo nItem = new PoJInfo("全部项目");
		PoJInfo mItem = new PoJInfo("面部轮廓");
		PoJInfo lItem = new PoJInfo("皮肤");
		PoJInfo keItem = new PoJInfo("胸部");
		PoJInfo yuItem = new PoJInfo("双眼皮");
		projectItems.add(nItem);
		projectItems.add(mItem);
		projectItems.add(lItem);
		projectItems.add(keItem);
		projectItems.add(yuItem);
		projectAdapter = new PoJAdapter(getActivity(), projectItems);
	
		// 初始化xListView
		logListView.setPullLoadEnable(false);
		logListView.setXListViewListener(this);
		
		logAdapter = new TheLogAdapter(getActivity(), logItems);
		logListView.setAdapter(logAdapter);
		requestLogListData();
	}
	
	
	private void request2(String proId) {
	}
	
	@Override
	public void onRefresh() {
	    logItems.clear();
	    logAdapter.notifyDataSetChanged();
	    
	    // After clearing, the offset is taken from the adapter's count, so the reload starts from
	    // the top of the query.
	    index = logAdapter.getCount();
	    requestLogListData();
	}

	@Override
	public void onLoadMore() {
	// No fetch happens here; both indicators are simply stopped.
	logListView.stopRefresh();
	logListView.stopLoadMore();
	}
	public void onEventMainThread (TheLogEvent1 event){
		// Each object becomes a row. getString throws for a missing key, so such an entry is
		// skipped whole and the rest still load. imageList holds a JSON object as text, with two
		// image URLs under keys 1 and 2.
		JSONArray data = event.data;
		int len = data.length();
		for (int i=0;i<len;i++){
			try {		
				JSONObject jsonObject = data.getJSONObject(i);
			
				TheLogInfo logInfo = new TheLogInfo();
				logInfo.setUserName(jsonObject.getString("userName"));
				logInfo.setContent(jsonObject.getString("content"));
				logInfo.setDianZangCount(jsonObject.getString("dianZangCount"));
				logInfo.setLiuLanCount(jsonObject.getString("liuLanCount"));
				logInfo.setLiuYanCount(jsonObject.getString("liuYanCount"));
				logInfo.setProjectName(jsonObject.getString("projectName"));
				JSONObject jsonObject2 = new JSONObject(jsonObject.getString("imageList"));
			
				logInfo.setImageurl(jsonObject2.getString("1"));
				logInfo.setImageurl2(jsonObject2.getString("2"));
				logItems.add(logInfo);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		logAdapter.notifyDataSetChanged();
		logListView.stopRefresh();
	}
	public void onEventMainThread (POJEvent event) {
		// Project lists that other screens fetch before this tab is set up are not taken, so the
		// five fixed entries stay first.
		if (projectAdapter == null) {
			return;
		}
		JSONArray data = event.data;
		int len = data.length();
		for (int i=0;i<len;i++) {
			
			try {
				JSONObject jsonObject =data.getJSONObject(i);
			
				PoJInfo pItem = new PoJInfo();
				pItem.setName(jsonObject.getString("ProjectName"));
				projectItems.add(pItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		projectAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(city event) {
		// The city can arrive before initview has set the label; it is dropped then.
		if (areaTextView != null) {
			areaTextView.setText(""+event.cityName);
		}
	}
	
	private void requestLogListData(){
		// The flag is set before the count request and cleared in each callback, so the scroll
		// listener cannot start a second page while one is pending.
		loading = true;
		final AVQuery<AVObject> query = new AVQuery<AVObject>("QuanZi");
		query.setLimit(10);
		// The filter matches rows whose projectName contains the chosen entry's name.
		if (proIndex>0) {
			query.whereContains("projectName", projectItems.get(proIndex).getName());
		}
		// The total matching count is asked for first. A page of at most 10 rows is then fetched
		// only if the offset is still below that total.
		query.countInBackground(new CountCallback() {
			
			@Override
			public void done(int count, AVException e) {
				loading = false;
				if (e==null) {
					Log.d("succeeded"," Quanzi 共有 "+count+" 条数据");
					// With no rows, the offset is still synced to the adapter and a no-data toast
					// is shown.
					if (count==0) {
						logAdapter.notifyDataSetChanged();
						logListView.stopRefresh();
						index = logAdapter.getCount();
						ToastUtil.show("暂无数据");
					} else if (index<count){
						loading = true;
						query.skip(index);
						query.findInBackground(new FindCallback<AVObject>() {
							@Override
							public void done(List<AVObject> avObjects,
									AVException avException) {
								loading = false;
								if (avException != null) {
									logListView.stopRefresh();
									return;
								}
								for (int i=0;i<avObjects.size();i++) {
									AVObject object = avObjects.get(i);
									TheLogInfo logInfo = new TheLogInfo();
									logInfo.setObjectId(object.getObjectId());
									logInfo.setUserId(object.getString("userid"));
									// The server row carries no name here, so userName is set
									// empty. The three counters are stored as strings, and the two
									// image URLs are read from the imageList map under keys 1 and
									// 2.
									logInfo.setUserName("");
									logInfo.setContent(object.getString("content"));
									logInfo.setDianZangCount(""+object.getInt("likeCount"));
									logInfo.setLiuLanCount(""+object.getInt("lookCount"));
									logInfo.setLiuYanCount(""+object.getInt("commitCount"));
									logInfo.setProjectName(object.getString("projectName"));
									logInfo.setImageurl(object.getMap("imageList").get("1").toString());
									logInfo.setImageurl2(object.getMap("imageList").get("2").toString());
									logInfo.setUpdateTime(formatter.format(object.getUpdatedAt()));
									logItems.add(logInfo);
									
								}		
								logAdapter.notifyDataSetChanged();
								logListView.stopRefresh();
								index = logAdapter.getCount();
							}
						});
					} else  {
						logListView.stopRefresh();
					}					
				} else {
					logListView.stopRefresh();
				}
			}
		
		});

	}
	
}
