/*
 * Shows two paged lists, doctors and institutions, with a tab toggle between them, plus a project
 * filter popup and a city popup. The first time the fragment becomes visible while the "NEAR"
 * preference reads "kai", setUserVisibleHint runs initview to find views, redata to build adapters
 * and load the first page of each list, and initlister to attach click and scroll handlers.
 * Doctors come from one of two sources: the cloud "DoctorInfo" class paged by doctorIndex, or,
 * after a project is picked, a server endpoint paged by pageIndex whose JSON reaches
 * onEventMainThread(DocListEvent1) through EventBus. The project field decides which source the
 * next page comes from. Institutions come only from the cloud "HospitalInfo" class paged by
 * hospitalIndex, and the loading flags stop a scroll from starting a second request for a list
 * while one is on its way.
 */
package com.garvedor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.garvedor.activity.DocActivity;
import com.garvedor.activity.HospitalDetailActivity;
import com.garvedor.adapter.DocListAdapter;
import com.garvedor.adapter.HosListAdapter;
import com.garvedor.adapter.PoJAdapter;
import com.garvedor.adpater.items.DocListInfo;
import com.garvedor.adpater.items.PoJInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEFragment;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.DocListEvent1;
import com.garvedor.event.FindEvent1;
import com.garvedor.event.POJEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class NearFragment extends NEFragment {
    /**
     * 描述：　附近美医页面
     */
    private TextView docChoose;
    private TextView jigouChoose;
    private XListView doclist_lv;
    private XListView hoslist_lv;
    private TextView xsText;
    private DocListAdapter doctorAdapter;
    private HosListAdapter hospitalAdapter;
    /**
     * The same list is handed to DocListAdapter in redata. The server path appends rows here and
     * then notifies the adapter, and doctor clicks read their row from here.
     */
    private List<DocListInfo> doctorList = new ArrayList<DocListInfo>();
    private GridView cityGridView;
    private PoJAdapter pojAdapter;
    /**
     * Shared by the project popup and the city popup, so it holds whichever of them was opened
     * last.
     */
    private PopupWindow popupWindow;
    /**
     * Backs PoJAdapter. It is emptied before each project fetch, and because the popup list has a
     * header row, list position p maps to pojList index p-1.
     */
    private List<PoJInfo> pojList = new ArrayList<PoJInfo>();
    /**
     * The server page number sent by request(). It is reset to 1 when a project is picked and set
     * to currPage + 1 after each server page arrives.
     */
    private int pageIndex = 1;
    /** The project the doctor list shows ("" for "all"), null while it shows the cloud's doctors. */
    private String project = null;
    /**
     * Only shown in the city popup: picking one just closes the popup and changes no list.
     */
    String[] cities = new String[]{"长沙市", "上海市", "北京市", "天津市", "武汉市", "南京市", "成都市", "重庆市", "深圳市"};
    private ListView pojListView;
    private int cityPopupState = 0;// 代表POPUPWINDOW弹框状态，0代表未弹出，1代表已弹出状态。地区列表
    private int pojPopupState = 0;// 代表POPUPWINDOW弹框状态，0代表未弹出，1代表已弹出状态。项目列表
    /**
     * The number of cloud doctor rows already appended, used as the skip offset for the next cloud
     * page. For example, it is 20 after two full pages of 10.
     */
    private int doctorIndex = 0;
    /**
     * The same offset for the cloud institution rows.
     */
    private int hospitalIndex = 0;
    /** True while a page of doctors, or of institutions, is on its way. */
    private boolean doctorLoading = false;
    private boolean hospitalLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.near_fragment_layaout);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (SPUtil.getDefault(getActivity()).find("NEAR").equals("kai")) {
                // The order matters: redata attaches listeners to the list views that initview
                // finds, and the handlers from initlister use the adapters that redata creates.
                initview();
                redata();
                initlister();
                // Once "guan" is stored, later visible calls skip the setup, so the first pages
                // are not loaded twice.
                SPUtil.getDefault(getActivity()).save("NEAR", "guan");
            }
        }
    }

    private void initlister() {
        // The two tabs swap colours to mark the chosen one. Both lists stay in the layout, and
        // only their visibility swaps, with INVISIBLE keeping the hidden list's space.
        docChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docChoose.setBackgroundColor(getResources().getColor(R.color.white));
                docChoose.setTextColor(getResources().getColor(R.color.title_bar_bg));
                jigouChoose.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
                jigouChoose.setTextColor(getResources().getColor(R.color.white));
                hoslist_lv.setVisibility(View.INVISIBLE);
                doclist_lv.setVisibility(View.VISIBLE);
            }
        });
        //点击事件
        jigouChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jigouChoose.setBackgroundColor(getResources().getColor(R.color.white));
                jigouChoose.setTextColor(getResources().getColor(R.color.title_bar_bg));
                docChoose.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
                docChoose.setTextColor(getResources().getColor(R.color.white));
                doclist_lv.setVisibility(View.INVISIBLE);
                hoslist_lv.setVisibility(View.VISIBLE);
            }
        });
        //查询诊症项目
        findViewById(R.id.quanbu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The list is emptied and refetched on every tap, including the tap that closes an
                // open popup, so results never pile on top of the previous fetch.
                pojList.removeAll(pojList);// 清空
                requestProjects();
                // While no popup is open, a tap builds a new popup with a new list view each time.
                // While one is open, the tap dismisses it.
                if (pojPopupState == 0) {
                    LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = mLayoutInflater.inflate(R.layout.ctm, null);
                    View headerView = mLayoutInflater.inflate(R.layout.itme, null);
                    pojListView = (ListView) view.findViewById(R.id.mnb);
                    // The header takes position 0 and stands for every project, which shifts every
                    // project row down by one.
                    pojListView.addHeaderView(headerView);
                    pojListView.setAdapter(pojAdapter);
                    popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    pojListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Emptying the rows and resetting to page 1 makes the new project's
                            // first page replace the old rows. The adapter sees the cleared list
                            // at the notifyDataSetChanged in the DocListEvent1 handler.
                            doctorList.removeAll(doctorList);
                            pageIndex = 1;
                            // The header gives "" and any other row gives that project's name. For
                            // example, position 3 picks pojList.get(2). A non-null project also
                            // makes later scroll paging use request() instead of the cloud query.
                            project = position == 0 ? "" : pojList.get(position - 1).getName();
                            request(project);
                            popupWindow.dismiss();
                            pojPopupState = 0;// 改变弹框状态
                        }
                    });
                    // The background drawable is set together with outside touchability so that a
                    // touch outside the popup can close it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    //设置点击外面关闭
                    popupWindow.setOutsideTouchable(true);
                    //设置PopupWindow相对于poj控件显示的位置
                    popupWindow.showAsDropDown(v);
                    pojPopupState = 1;
                } else if (pojPopupState == 1) {
                    popupWindow.dismiss();
                    pojPopupState = 0;
                }
            }
        });
        //点击医生事件
        doclist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is skipped and row p maps to index p-1, matching a header row at
                // position 0 in the list view.
                if (position > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("doctor_info", doctorList.get(position - 1));
                    intent.setClass(getActivity(), DocActivity.class);
                    NearFragment.this.startActivity(intent);
                }
            }
        });
        //点击诊所事件
        hoslist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position > 0) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // Each listed field of the tapped institution's cloud object is copied as a
                    // string into a bundle under the same key, and the detail activity receives
                    // the bundle as "hospital-bundle".
                    AVObject object = hospitalAdapter.getList().get(position - 1);
                    b.putString("hospitalName", object.getString("hospitalName"));
                    b.putString("ISSH", object.getString("ISSH"));
                    b.putString("address", object.getString("address"));
                    b.putString("hospitalLogo", object.getString("hospitalLogo"));
                    b.putString("City", object.getString("City"));
                    b.putString("QQ", object.getString("QQ"));
                    b.putString("tel", object.getString("tel"));
                    intent.putExtra("hospital-bundle", b);
                    intent.setClass(getActivity(), HospitalDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        //点击所在地区事件
        findViewById(R.id.diqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the project popup: state 0 builds and shows a new city grid below the
                // tapped view, and state 1 closes it.
                if (cityPopupState == 0) {
                    LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = mLayoutInflater.inflate(R.layout.doclist_zizhi, null);
                    cityGridView = (GridView) view.findViewById(R.id.doc_pow);
                    cityGridView.setAdapter(new ArrayAdapter(getActivity(), R.layout.city_doc_item, cities));
                    popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popupWindow.dismiss();
                            cityPopupState = 0;
                        }
                    });
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    //设置点击外面关闭
                    popupWindow.setOutsideTouchable(true);
                    //设置PopupWindow相对于地区控件显示的位置
                    popupWindow.showAsDropDown(v);
                    cityPopupState = 1;
                } else if (cityPopupState == 1) {
                    popupWindow.dismiss();
                    cityPopupState = 0;
                }
            }
        });
        //添加上拉加载更多
        doclist_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is driven by scroll state because XListView's pull-load is disabled in
                // redata. A scroll-state change while the last row is visible and no page is on its
                // way requests the next page: of the picked project from the server, else of the
                // cloud's doctors starting at doctorIndex.
                if (!doctorLoading && doclist_lv.getLastVisiblePosition() == doclist_lv.getCount() - 1) {
                    if (project != null) {
                        request(project);
                    } else {
                        requestDoctorListData(doctorIndex);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        hoslist_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same trigger as the doctor list, but institutions always page from the cloud,
                // starting at hospitalIndex.
                if (!hospitalLoading && hoslist_lv.getLastVisiblePosition() == hoslist_lv.getCount() - 1) {
                    requestHospitalListData(hospitalIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    private void redata() {
        // The project adapter shares pojList, so rows added by the POJEvent handler show after
        // notifyDataSetChanged.
        pojAdapter = new PoJAdapter(getActivity(), pojList);
        // 初始化xlistview
        doclist_lv.setPullLoadEnable(false);
        doctorAdapter = new DocListAdapter(getActivity(), doctorList);
        doclist_lv.setAdapter(doctorAdapter);
        hospitalAdapter = new HosListAdapter(getActivity());
        hoslist_lv.setPullLoadEnable(false);//去除加载更多功能
        hoslist_lv.setAdapter(hospitalAdapter);
        doclist_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the offset and empties the list before requesting, so rows are
                // fetched again from offset 0 rather than appended after stale ones. It shows all
                // the cloud's doctors again.
                project = null;
                doctorIndex = 0;
                doctorList.clear();
                doctorAdapter.notifyDataSetChanged();
                requestDoctorListData(doctorIndex);
            }

            @Override
            public void onLoadMore() {
                // Pull-load is disabled on this list, so this only resets the header and footer
                // state.
                doclist_lv.stopRefresh();
                doclist_lv.stopLoadMore();
            }
        });
        hoslist_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Mirrors the doctor refresh: the offset goes back to 0 and the adapter's own list
                // is emptied before the first cloud page is fetched again. The doctor list is not
                // touched.
                hospitalIndex = 0;
                hospitalAdapter.getList().clear();
                hospitalAdapter.notifyDataSetChanged();
                requestHospitalListData(hospitalIndex);
            }

            @Override
            public void onLoadMore() {
                hoslist_lv.stopLoadMore();
                hoslist_lv.stopRefresh();
            }
        });
        //初始化数据
        requestDoctorListData(doctorIndex);
        requestHospitalListData(hospitalIndex);
    }

    /**
     * POSTs a 10-row page of doctors whose project is queryContent, posted as a DocListEvent1.
     */
    private void request(final String queryContent) {
        // The flag is set before queueing and cleared in both listeners, so a failed request does
        // not stop later scrolls from asking again.
        doctorLoading = true;
        RequestQueue mQueue = VolleyUtil.getInstance(getActivity()).getRequestQueue();
        String url = Config.BASE_URL + InterfacePath.DOCLIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The flag is cleared before parsing, so a reply that fails to parse still
                        // leaves paging free to retry.
                        doctorLoading = false;
                        try {
                            // The reply is read as {"object": {"currPage": n, "row": [...]}}. A
                            // missing key throws JSONException, and then no event is posted and
                            // the list stays as it was.
                            JSONObject j = new JSONObject(response).getJSONObject("object");
                            DocListEvent1 event = new DocListEvent1();
                            event.pag = j.getInt("currPage");
                            event.data = j.getJSONArray("row");
                            EventBus.getDefault().post(event);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error + "+++++++++");
                        doctorLoading = false;
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // pageIndex is read here, when Volley builds the body, not when request() was
                // called. Each send therefore asks for the page set by the last DocListEvent1.
                map.put("pageindex", pageIndex + "");
                map.put("pagesize", "10");
                // "" is sent when the header row was picked.
                map.put("surgerytype", queryContent);
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * 描述：初始化控件
     */
    private void initview() {
        docChoose = (TextView) findViewById(R.id.yisheng_choose);
        jigouChoose = (TextView) findViewById(R.id.jigou_choose);
        doclist_lv = (XListView) findViewById(R.id.doclist_lv);
        xsText = (TextView) findViewById(R.id.xs);
        hoslist_lv = (XListView) findViewById(R.id.hoslist_lv);
    }

    /**
     * Loads the first 15-row page of surgery projects, posted as a POJEvent.
     */
    private void requestProjects() {
        RequestQueue mQueue = VolleyUtil.getInstance(getActivity()).getRequestQueue();
        String url = Config.BASE_URL + InterfacePath.POJLIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject j = new JSONObject(response).getJSONObject("object");
                            POJEvent event = new POJEvent();
                            event.data = j.getJSONArray("row");
                            event.ind = j.getInt("currPage");
                            EventBus.getDefault().post(event);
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
                // Always the first page of 15, so at most 15 projects can be listed.
                map.put("pageindex", "1");
                map.put("pagesize", "15");
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * Parses server rows into DocListInfo items and appends them to doctorList. A row missing any
     * field throws before the item is added, so only that row is dropped: ten rows with one
     * lacking "zhiChen" add nine. The doctor id comes from "DoctorId" here, while the cloud path
     * reads "userId".
     */
    public void onEventMainThread(DocListEvent1 event) {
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
                doctorList.add(doctor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The next page of the project is the one after this.
        pageIndex = event.pag + 1;
        doctorAdapter.notifyDataSetChanged();
        // Ends the refresh indicator when the server page has arrived.
        doclist_lv.stopRefresh();
    }

    /**
     * Appends one project name per row. A row without "ProjectName" is skipped, and the rest are
     * kept.
     */
    public void onEventMainThread(POJEvent event) {
        JSONArray data = event.data;
        for (int i = 0; i < data.length(); i++) {
            try {
                PoJInfo poj = new PoJInfo();
                poj.setName(data.getJSONObject(i).getString("ProjectName"));
                pojList.add(poj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pojAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(FindEvent1 event) {
    }

    /**
     * 描述：从服务器获取到所有医生信息
     */
    private void requestDoctorListData(final int index) {
        doctorLoading = true;
        // Each cloud page holds at most 10 rows.
        final AVQuery<AVObject> query = new AVQuery<>("DoctorInfo");
        query.setLimit(10);
        // The class is counted first, so an offset at or past the end makes no find call. For
        // example, with 23 rows and index 20, skip(20) returns 3 rows and doctorIndex becomes 23.
        // The next scroll passes 23, which is not below 23, so it only clears the flag and stops
        // the refresh indicator.
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int count, AVException e) {
                if (e == null) {
                    Log.d("succeeded", " DoctorInfo 共有 " + count + " 条数据");
                    if (index < count) {
                        query.skip(index);
                        query.findInBackground(new FindCallback<AVObject>() {
                            @Override
                            public void done(List<AVObject> list, AVException e) {
                                // The flag is cleared before the error check, so a failed find
                                // still lets the next scroll try again.
                                doctorLoading = false;
                                if (e != null) {
                                    doclist_lv.stopRefresh();
                                    return;
                                }
                                List<DocListInfo> datas = new ArrayList<>();
                                for (int k = 0; k < list.size(); k++) {
                                    DocListInfo doctor = new DocListInfo();
                                    // The fields are copied straight onto the item's fields, and
                                    // the id comes from the object's "userId".
                                    doctor.certificate = list.get(k).getString("certificate");
                                    doctor.Company = list.get(k).getString("Company");
                                    doctor.DoctorName = list.get(k).getString("DoctorName");
                                    doctor.Gender = list.get(k).getString("Gender");
                                    doctor.ISRZ = list.get(k).getString("ISRZ");
                                    doctor.surgeryType = list.get(k).getString("surgeryType");
                                    doctor.zhiChen = list.get(k).getString("zhiChen");
                                    doctor.ID = list.get(k).getString("userId");
                                    doctor.imageUrl = list.get(k).getString("doctorImage");
                                    doctor.guanzhu = list.get(k).getString("guanzhu");
                                    doctor.education = list.get(k).getString("education");
                                    datas.add(doctor);
                                }
                                doctorAdapter.addData(datas);
                                doclist_lv.stopRefresh();
                                // The offset grows by the rows actually received, not by the page
                                // size, so a short last page moves it exactly to the count.
                                doctorIndex = doctorIndex + list.size();
                            }
                        });
                    } else {
                        doctorLoading = false;
                        doclist_lv.stopRefresh();
                    }
                } else {
                    doctorLoading = false;
                    doclist_lv.stopRefresh();
                }
            }
        });
    }

    /**
     * 描述：从服务器获取到所有机构信息
     */
    private void requestHospitalListData(final int index) {
        hospitalLoading = true;
        // Works the same way as the doctor query, with the same count-then-skip paging and flag
        // handling, on "HospitalInfo".
        final AVQuery<AVObject> query = new AVQuery<AVObject>("HospitalInfo");
        query.setLimit(10);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int count, AVException e) {
                if (e == null) {
                    Log.d("succeeded", " HospitalInfo 共有 " + count + " 条数据");
                    if (index < count) {
                        query.skip(index);
                        query.findInBackground(new FindCallback<AVObject>() {
                            @Override
                            public void done(List<AVObject> list, AVException e) {
                                hospitalLoading = false;
                                if (e != null) {
                                    hoslist_lv.stopRefresh();
                                    return;
                                }
                                // The cloud objects go into the adapter unchanged, and institution
                                // clicks read them back through getList.
                                hospitalAdapter.addList(list);
                                hoslist_lv.stopRefresh();
                                hospitalIndex = hospitalIndex + list.size();
                            }
                        });
                    } else {
                        hospitalLoading = false;
                        hoslist_lv.stopRefresh();
                    }
                } else {
                    hospitalLoading = false;
                    hoslist_lv.stopRefresh();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Writes a marker line to standard output, then lets NEFragment run its start handling.
        System.out.println("start");
        super.onStart();
    }
}
