package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.adapter.DocListAdapter;
import com.garvedor.adpater.items.DocListInfo;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.DocListEvent;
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
 * Searches doctors by name and lists the results; tapping a row opens DocActivity with that
 * doctor under DocActivity.DOCTOR_INFO.
 */
public class ZiZhiActivity extends NEActivity implements XListView.IXListViewListener {

    private List<DocListInfo> docList = new ArrayList<DocListInfo>();
    private DocListAdapter adapter;
    private XListView docxlist;
    private TextView choose;
    private RelativeLayout filterPanel;
    private LinearLayout doca;
    private EditText findd;
    private String aaa;
    int a = 0;
    /** The page the scroll listener asks for next; a search or a refresh starts over at 1. */
    private int pageIndex = 1;
    /** True while a page is on its way, so the scroll listener asks for no other. */
    private boolean loading = false;

    public String getAaa() {
        return aaa;
    }

    public void setAaa(String aaa) {
        this.aaa = aaa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doczizhi);
        initview();
        redata();
        initlister();
    }
    private void initlister(){
        docxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header
                if (position > 0) {
                    Intent intent=new Intent();
                    // The docList index is one less than the row position, e.g. row 3 opens
                    // docList.get(2).
                    intent.putExtra(DocActivity.DOCTOR_INFO,docList.get(position-1));
                    intent.setClass(ZiZhiActivity.this,DocActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZiZhiActivity.this.onBackPressed();
            }
        });
        docxlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires on a scroll-state change while the last row is visible, the list is
                // not empty and no page is on its way. onEventMainThread appends the next page to
                // the rows already listed.
                if (!loading && docxlist.getLastVisiblePosition() == docxlist.getCount() - 1 && docList.size() != 0) {
                    request("");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        findViewById(R.id.face1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                request("");
            }
        });
    }
    private void redata(){
        // Pull-up loading is switched off; further requests come from the scroll listener instead.
        docxlist.setPullLoadEnable(false);
        docxlist.setXListViewListener(this);
        adapter = new DocListAdapter(this, docList);
        docxlist.setAdapter(adapter);
    }
    private void initview() {
        findd=(EditText) findViewById(R.id.find1);
        docxlist = (XListView) findViewById(R.id.docxlist);
    }

    private void request(String keyword) {
        loading = true;
        // The page is taken now: a reply that comes first may change pageIndex.
        final int page = pageIndex;
        RequestQueue mQueue = VolleyUtil.getInstance(this).getRequestQueue();
        String url = Config.BASE_URL + InterfacePath.DOCLIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println(s);
                        loading = false;
                        try {
                            // The expected reply is {"object":{"currPage":..,"row":[..]}}. A
                            // missing key is only logged and no event is posted, so the list keeps
                            // its rows and the refresh indicator is not stopped.
                            JSONObject j = new JSONObject(s).getJSONObject("object");
                            DocListEvent event = new DocListEvent();
                            try {
                                event.pag = j.getInt("currPage");
                                event.data = j.getJSONArray("row");
                                // greenrobot EventBus calls onEventMainThread on the UI thread, so
                                // the adapter can be updated there.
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
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError + "+++++++++");
                loading = false;
                docxlist.stopRefresh();
                ToastUtil.show("查询出错");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Asks for 10 rows of the page: 1 for a search or a refresh, then the next.
                map.put("pageindex", page + "");
                map.put("pagesize","10");
                // When the search box is empty, an empty doctorname is sent, which matches every
                // doctor.
                if(findd.getText().toString().equals("")){
                    map.put("doctorname", "");
                }else{
                    map.put("doctorname", findd.getText().toString());
                }
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    public void onEventMainThread(DocListEvent event) {
        JSONArray data = event.data;
        // Page 1 answers a search or a refresh, so it replaces the rows shown.
        if (event.pag == 1) {
            docList.clear();
        }
        // An empty first page shows the toast but still falls through, so the list is redrawn and
        // refreshing stops. An empty later page only means there are no more rows.
        if (data.length() == 0 && event.pag == 1) {
            ToastUtil.show("没有此医生");
        }
        for (int i = 0; i < data.length(); i++) {
            try {
                // getString throws when a field is missing, so only that row is skipped; the other
                // rows are still added.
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
                docList.add(doctor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pageIndex = event.pag + 1;
        adapter.notifyDataSetChanged();
        docxlist.stopRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        request("");
        // Load-more stops at once, while refreshing stops only when the reply's event arrives.
        docxlist.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches nothing and only clears both indicators.
        docxlist.stopRefresh();
        docxlist.stopLoadMore();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back either closes an open filter panel and shows doca again, or finishes; other keys do
        // nothing, since super is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filterPanel != null && filterPanel.getVisibility() == View.VISIBLE) {
                filterPanel.setVisibility(View.GONE);
                doca.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
        return false;
    }
}
