/*
 * Shows doctors in two lists that share one adapter and one doctors list: doclist_lv, filled from
 * the DoctorInfo table through AVQuery and paged by a record offset, and docxlist, filled by a
 * name search. Project filters and name searches POST to the DOCLIST endpoint. Their replies are
 * posted as DocListEvent or FindEvent1 and handled by the onEventMainThread methods, which append
 * rows and refresh both lists. Two popups, one for projects and one for a city grid, share one
 * PopupWindow field, each with its own open/closed flag. The search panel (docb) and the doca bar
 * swap visibility, and onRefresh and the back key check which one is shown.
 */
package com.garvedor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lifelink.cn.City_cnActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.adapter.DocListAdapter;
import com.garvedor.adapter.PoJAdapter;
import com.garvedor.adpater.items.DocListInfo;
import com.garvedor.adpater.items.PoJInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.DocListEvent;
import com.garvedor.event.FindEvent1;
import com.garvedor.event.POJEvent;
import com.garvedor.view.util.ToastUtil;
import com.garvedor.view.util.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so that pulls on both lists reach onRefresh and onLoadMore,
 * because redata registers this activity on each list.
 */
public class DocListActivity extends NEActivity implements XListView.IXListViewListener {

	private DocListAdapter doctorAdapter;
	/**
	 * Backs doctorAdapter, so both lists show it. A refresh, a project pick or a new name search
	 * empties it, and the event handlers append to it.
	 */
	private List<DocListInfo> doctors = new ArrayList<DocListInfo>();
	private PoJAdapter pojAdapter;
	/**
	 * Filled by the POJEvent handler. The project popup reads it with an offset of one, because of
	 * its header row.
	 */
	private List<PoJInfo> pojList = new ArrayList<PoJInfo>();

	private RelativeLayout filterPanel;
	private GridView powerGrid;
	private LinearLayout doca;
	private EditText findd;

	private ListView pojListView;
	private XListView doclist_lv, docxlist;

	private TextView choose;
	private TextView countText;
	private String label;

	int flag = 0;

	String[] arr = new String[] { "长沙市", "上海市", "北京市", "天津市", "武汉市", "南京市",
			"成都市", "重庆市", "深圳市" };
	/**
	 * Shared by the project popup and the city popup, so each open replaces it. A dismiss in
	 * either handler closes the one created last.
	 */
	private PopupWindow popupWindow;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * initview must find the views before redata sets listeners and adapters on them, and
	 * initlister's handlers use those adapters. The first page is then loaded from offset 0.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doclist);
		initview();
		redata();
		initlister();
		requestDoctorListData(0);
	}

	/**
	 * Each popup's click handler toggles on its flag: a click while the flag is 1 dismisses the
	 * popup instead of opening another.
	 */
	private int zizhiPopupState = 0;// 0--close 1---open
	private int pojPopupState = 0;// 0 --close 1 -- open

	private void initlister() {
		findViewById(R.id.quanbu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empties the project list before requestProjects refills it, because the POJEvent
				// handler only appends.
				pojList.removeAll(pojList);
				requestProjects();
				// Requests projects before the popup is built, so the rows show up when the
				// POJEvent handler calls notifyDataSetChanged on pojAdapter.
				if (pojPopupState == 0) {
					LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = mLayoutInflater.inflate(R.layout.ctm, null);
					// The header row takes position 0, and a click on it is sent as an empty
					// surgerytype.
					View headerView = mLayoutInflater.inflate(R.layout.itme, null);
					pojListView = (ListView) view.findViewById(R.id.mnb);
					pojListView.addHeaderView(headerView);
					pojListView.setAdapter(pojAdapter);
					popupWindow = new PopupWindow(view,
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					pojListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Resets to page 1 of the picked project. For example,
									// position 3 sends pojList.get(2)'s name and position 0 sends
									// "".
									doctors.removeAll(doctors);
									pageIndex=1;
									if (position == 0) {
										request("");
									} else {
										request(pojList.get(position - 1)
												.getName());
									}

									popupWindow.dismiss();
									pojPopupState = 0;
								}
							});
					// A background drawable together with setOutsideTouchable lets a touch outside
					// the popup dismiss it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.showAsDropDown(v);
					pojPopupState = 1;
				} else if (pojPopupState == 1) {
					popupWindow.dismiss();
					pojPopupState = 0;
				}
			}
		});
		findViewById(R.id.diqu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only starts the city picker. No result from it is read here.
				startActivity(new Intent(DocListActivity.this,
						City_cnActivity.class));

			}
		});
		
		doclist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is not treated as a doctor row, so position n opens doctors[n-1]. For
				// example, position 1 opens the first doctor, which DocActivity receives under
				// "doctor_info".
				if (position > 0) {
					Intent intent = new Intent();
					intent.putExtra("doctor_info", doctors.get(position - 1));
					intent.setClass(DocListActivity.this, DocActivity.class);
					startActivity(intent);
				}
			}
		});
		// The same mapping works for the search list, because it shows the same doctors list.
		docxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position > 0) {
					Intent intent = new Intent();
					intent.putExtra("doctor_info", doctors.get(position - 1));
					intent.setClass(DocListActivity.this, DocActivity.class);
					startActivity(intent);
				}
			}
		});
		// 顶部返回
		findViewById(R.id.d_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		// 按医生姓名搜索
		findViewById(R.id.face1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A name search starts over. It clears the shown doctors and resets the
						// page index to 1, unless the scroll listener asks for its next page.
						if (!nextPage) {
							doctors.removeAll(doctors);
							pageIndex=1;
						}
						// Holds off the scroll listener until the reply or the error handler
						// clears the flag, so it doesn't ask for the same page twice.
						loading = true;
						// The page is taken now: a reply that comes first may change pageIndex.
						final int page = pageIndex;
						RequestQueue mQueue = VolleyUtil.getInstance(DocListActivity.this).getRequestQueue();

						// Sends pageindex, doctorname and pagesize 10. The doctors come back in
						// object.row with the page in object.currPage, and are posted as a
						// FindEvent1, which the main thread handles.
						String url = Config.BASE_URL + InterfacePath.DOCLIST;
						StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

						new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										loading = false;
										try {
											// Expects {"object":{"currPage":n,"row":[...]}}. A
											// reply that can't be parsed is only printed, with
											// loading already cleared and the list left as it was.
											JSONObject j = new JSONObject(
													response)
													.getJSONObject("object");
											final FindEvent1 event = new FindEvent1();
											try {
												event.pag = j.getInt("currPage");
												event.data = j
														.getJSONArray("row");
												EventBus.getDefault().post(event);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								},

						new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										// Clears loading so that a later scroll can try again, and
										// stops the pull indicator.
										System.out.println(error + "+++++++++");
										loading = false;
										docxlist.stopRefresh();
										ToastUtil.show("查询出错");
									}
								}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("pageindex", page + "");
								// Volley calls getParams when it builds the body, so the name is
								// whatever findd holds at that time.
								map.put("doctorname", findd.getText().toString());
								map.put("pagesize", "10");
								return map;
							}
						};
						mQueue.add(stringRequest);
						// Shares doctorAdapter with doclist_lv, so both views show the same
						// doctors list. A next page keeps the list where it is scrolled.
						if (!nextPage) {
							docxlist.setAdapter(doctorAdapter);
						}
						// Cleared after every click, so a user's tap always starts a fresh search.
						nextPage = false;

					}
				});
		findViewById(R.id.choose).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Opens a grid of the city names in arr. Picking one hides main_darkview
						// and closes the popup.
						if (zizhiPopupState == 0) {
							LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View view = mLayoutInflater.inflate(
									R.layout.doclist_zizhi, null);
							powerGrid = (GridView) view
									.findViewById(R.id.doc_pow);
							ArrayAdapter<String> ad = new ArrayAdapter<String>(
									DocListActivity.this,
									R.layout.city_doc_item, arr);
							powerGrid.setAdapter(ad);
							popupWindow = new PopupWindow(view,
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							powerGrid
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											findViewById(R.id.main_darkview)
													.setVisibility(View.GONE);
											popupWindow.dismiss();
											zizhiPopupState = 0;
										}
									});
							popupWindow
									.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.setOutsideTouchable(true);
							popupWindow.showAsDropDown(v);
							zizhiPopupState = 1;
						} else if (zizhiPopupState == 1) {
							popupWindow.dismiss();
							zizhiPopupState = 0;
						}
					}
				});
		docxlist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page of the name search only when the last row is visible, the list
				// is not empty and no page is on its way. The search's reply sets pageIndex to that page.
				if(!loading && docxlist.getLastVisiblePosition()==docxlist.getCount()-1 && doctors.size() != 0){
					nextPage = true;
					// Reuses the search click handler with nextPage set, so doctors is kept and
					// the current pageIndex is sent.
					findViewById(R.id.face1).performClick();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// 搜索
		findViewById(R.id.suosu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Swaps the doca bar for the search panel. m_back swaps them back.
						doca.setVisibility(View.GONE);
						filterPanel.setVisibility(View.VISIBLE);
					}
				});
		findViewById(R.id.m_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						filterPanel.setVisibility(View.GONE);
						doca.setVisibility(View.VISIBLE);
					}
				});
	}

	private void redata() {

		pageIndex=1;
		// Pull-to-load is off on both lists, so only pull-to-refresh calls into this activity.
		docxlist.setPullLoadEnable(false);
		docxlist.setXListViewListener(this);
		pojAdapter = new PoJAdapter(DocListActivity.this, pojList);
		doclist_lv.setPullLoadEnable(false);
		doclist_lv.setXListViewListener(this);
		// The adapter wraps the doctors list, so appending to doctors and then calling
		// notifyDataSetChanged updates both lists.
		doctorAdapter = new DocListAdapter(DocListActivity.this, doctors);
		doclist_lv.setAdapter(doctorAdapter);
	}

	private void initview() {
		Intent it = getIntent();
		doclist_lv = (XListView) findViewById(R.id.doclist_lv);
		findd = (EditText) findViewById(R.id.find1);
		docxlist = (XListView) findViewById(R.id.docxlist);
		doca = (LinearLayout) findViewById(R.id.doca);
		filterPanel = (RelativeLayout) findViewById(R.id.docb);
		countText = (TextView) findViewById(R.id.xs);
		choose = (TextView) findViewById(R.id.choose);
		// When started with a my_doc extra, shows its text in choose and hides the search button
		// and lll.
		if(it.getStringExtra("my_doc") != null){
			choose.setText(""+it.getStringExtra("my_doc"));
			findViewById(R.id.suosu).setVisibility(View.GONE);
			findViewById(R.id.lll).setVisibility(View.GONE);
		}
	}

	/**
	 * One-based page index of request and the name search. A name search and a pick from the
	 * project popup start it over at 1.
	 */
	private int pageIndex=1;
	/** True while a page of the name search is on its way. */
	private boolean loading = false;
	/** Set by the search list's scroll listener: the search click then asks for the next page. */
	private boolean nextPage = false;
	/**
	 * Posts a request to DOCLIST for one page of 10 doctors of the given surgery type, and the
	 * reply is posted as a DocListEvent. Errors are only printed.
	 */
	private void request(final String poj) {

		RequestQueue mQueue = VolleyUtil.getInstance(this).getRequestQueue();
		String url = Config.BASE_URL + InterfacePath.DOCLIST;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						try {
							JSONObject j = new JSONObject(response)
									.getJSONObject("object");
							final DocListEvent event = new DocListEvent();
							try {
								event.pag = j
										.getInt("currPage");
								event.data = j.getJSONArray("row");
								EventBus.getDefault().post(event);
							} catch (JSONException e) {
								e.printStackTrace();
							}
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
				// pageIndex is read when the request is sent. The DocListEvent handler doesn't
				// advance it, so this sends whatever page the caller set.
				map.put("pageindex", pageIndex+ "");
				map.put("pagesize", "10");
				map.put("surgerytype", poj);
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	/**
	 * Loads the first 15-row page of surgery projects.
	 * The result is posted as a POJEvent.
	 */
	private void requestProjects() {
		RequestQueue mQueue = VolleyUtil.getInstance(this).getRequestQueue();
		String url = Config.BASE_URL + InterfacePath.POJLIST;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						try {
							JSONObject j = new JSONObject(response)
									.getJSONObject("object");
							final POJEvent event = new POJEvent();
							try {
								event.data = j.getJSONArray("row");
								event.ind=j.getInt("currPage");
								EventBus.getDefault().post(event);
							} catch (JSONException e) {
								e.printStackTrace();
							}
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
				map.put("pageindex", "1");
				map.put("pagesize", "15");
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	/**
	 * Turns each row into a DocListInfo and appends it. A row that lacks any of the eight keys
	 * throws before it is added and is skipped. Unlike the FindEvent1 handler, this one leaves
	 * pageIndex and countText unchanged.
	 */
	public void onEventMainThread(DocListEvent event) {
		JSONArray data = event.data;
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				DocListInfo doctor = new DocListInfo();
				doctor.setCertificate(object.getString("certificate"));
				doctor.setCompany(object.getString("Company"));
				doctor.setDoctorName(object.getString("DoctorName"));
				doctor.setGender(object.getString("Gender"));
				doctor.setISRZ(object.getString("ISRZ"));
				doctor.setSurgeryType(object.getString("surgeryType"));
				doctor.setZhiChen(object.getString("zhiChen"));
				doctor.setID(object.getString("DoctorId"));
				doctors.add(doctor);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		doctorAdapter.notifyDataSetChanged();
		doclist_lv.stopRefresh();
		docxlist.stopRefresh();
	}
	/**
	 * 首页医生列表
	 */
	private int doctorIndex = 0;
	/**
	 * A pull-to-refresh clears the list and resets the offset to 0 before reloading from the first
	 * record. The search list shares this listener: pulled while it is shown, it runs the name
	 * search again.
	 */
	@Override
	public void onRefresh() {
		// While the search panel is shown, a pull re-runs the name search. Because nextPage is
		// false, that search starts over at page 1.
		if (filterPanel.getVisibility() == View.VISIBLE) {
			findViewById(R.id.face1).performClick();
			return;
		}
		doctorIndex = 0;
		doctors.clear();
		requestDoctorListData(doctorIndex);
	}

	@Override
	public void onLoadMore() {
		// Pull-to-load is disabled in redata, so this only stops the indicators on doclist_lv.
		doclist_lv.stopRefresh();
		doclist_lv.stopLoadMore();
	}
	/**
	 * Appends each row's ProjectName to pojList, and a row without one is skipped. The page number
	 * on the event is not used here.
	 */
	public void onEventMainThread(POJEvent event) {
		JSONArray data = event.data;
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				PoJInfo poj = new PoJInfo();
				poj.setName(object.getString("ProjectName"));
				pojList.add(poj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		pojAdapter.notifyDataSetChanged();
	}
	public void onEventMainThread(FindEvent1 event) {
		JSONArray data = event.data;
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				DocListInfo doctor = new DocListInfo();
				doctor.setCertificate(object.getString("certificate"));
				doctor.setCompany(object.getString("Company"));
				doctor.setDoctorName(object.getString("DoctorName"));
				doctor.setGender(object.getString("Gender"));
				doctor.setISRZ(object.getString("ISRZ"));
				doctor.setSurgeryType(object.getString("surgeryType"));
				doctor.setZhiChen(object.getString("zhiChen"));
				doctor.setID(object.getString("DoctorId"));
				doctors.add(doctor);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The next page is the one after the page on the event. For example, pag 2 makes pageIndex 3.
		pageIndex=event.pag+1;
		doctorAdapter.notifyDataSetChanged();
		doclist_lv.stopRefresh();
		docxlist.stopRefresh();
		// Shows how many doctors have been loaded across all pages. For example, two full pages of
		// 10 show "20".
		countText.setText(""+doctors.size());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the search panel is open, back closes it and shows doca again. Otherwise the
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(filterPanel.getVisibility() == View.VISIBLE){
				filterPanel.setVisibility(View.GONE);
				doca.setVisibility(View.VISIBLE);
			}else{
				finish();
			}
		}
		return false;
	}

	/**
	 * 从 DoctorInfo 表中自 index 起分页加载医生列表
	 */
	private void requestDoctorListData(final int index){
		// Counts every DoctorInfo record first, and fetches only when the offset is below that
		// count. For example, with 25 records and index 20, it skips 20 and receives the last 5.
		final AVQuery<AVObject> query = new AVQuery<>("DoctorInfo");
		query.setLimit(10);
		query.countInBackground(new CountCallback() {
			@Override
			public void done(int i, AVException e) {
				if(e == null){
					Log.d("succeeded", " DoctorInfo 共有 "+i+" 条数据");
					int total = i;
					if(index < total){
						query.skip(index);
						query.findInBackground(new FindCallback<AVObject>() {
							@Override
							public void done(List<AVObject> avObjects, AVException e) {
								// A failed fetch stops the pull indicator and leaves doctorIndex
								// unchanged.
								if (e != null || avObjects == null) {
									doclist_lv.stopRefresh();
									return;
								}
								List<DocListInfo> datas = new ArrayList<DocListInfo>();
								for(int k = 0;k < avObjects.size(); k++) {
									DocListInfo doctor = new DocListInfo();
									doctor.certificate = avObjects.get(k).getString("certificate");
									doctor.Company = avObjects.get(k).getString("Company");
									doctor.DoctorName = avObjects.get(k).getString("DoctorName");
									doctor.Gender = avObjects.get(k).getString("Gender");
									doctor.ISRZ = avObjects.get(k).getString("ISRZ");
									doctor.surgeryType = avObjects.get(k).getString("surgeryType");
									doctor.zhiChen = avObjects.get(k).getString("zhiChen");
									// Here the ID comes from userId, while the JSON paths read
									// DoctorId.
									doctor.ID = avObjects.get(k).getString("userId");
									doctor.imageUrl = avObjects.get(k).getString("doctorImage");
									doctor.guanzhu = avObjects.get(k).getString("guanzhu");
									doctor.education = avObjects.get(k).getString("education");
									datas.add(doctor);
								}
								// Hands the page to the adapter as a batch. onRefresh has already
								// emptied doctors before offset 0 is reloaded.
								doctorAdapter.addData(datas);
								doclist_lv.stopRefresh();
								// Advances by the rows actually received. For example, a 5-row
								// last page moves the offset from 20 to 25.
								doctorIndex = doctorIndex+ avObjects.size();

							}
						});
					}else{
						// Nothing is left past the offset, so only the refresh indicator is
						// stopped.
						doclist_lv.stopRefresh();
					}

				}else{
					doclist_lv.stopRefresh();
				}
			}
		});
	}
}
