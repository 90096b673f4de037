/*
 * Searches the DoctorInfo cloud class for doctors whose name contains the typed text and lists the
 * matches. Tapping a row opens DocActivity with that doctor's DocListInfo. The list view's adapter
 * and the search callback share the doctorDatas list, which each search clears before querying and
 * refills when results arrive. The result list and the no-result text are both hidden while a
 * query runs, and one of them is shown when it returns.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.garvedor.adapter.DocListAdapter;
import com.garvedor.adpater.items.DocListInfo;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.view.util.ToastUtil;
import com.garvedor.view.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class DoctorZhiZiActivity extends BaseAcivity {
    private TextView searchRst;
    private EditText searchEdt;
    private View searchTv;
    private List<DocListInfo> doctorDatas = new ArrayList<>();
    DocListAdapter docListAdapter;
    XListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_zhizi);
        init();
    }

    @Override
    public void findViews() {
        searchRst = (TextView) findViewById(R.id.searchResult);
        searchEdt = (EditText) findViewById(R.id.searchtext);
        searchTv = findViewById(R.id.search);
        listview = (XListView) findViewById(R.id.docxlist);
        // Pull-to-refresh and load-more are turned off, so results change only when the search
        // button is pressed.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        // The adapter is built on the same list object that requestDoctorListData clears and
        // fills.
        docListAdapter = new DocListAdapter(DoctorZhiZiActivity.this, doctorDatas);
        listview.setAdapter(docListAdapter);
    }

    @Override
    public void setViews() {
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty search text shows a toast and sends no query.
                if (TextUtils.isEmpty(searchEdt.getText())) {
                    ToastUtil.show("请输入医生名");
                } else {
                    requestDoctorListData("" + searchEdt.getText());
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and later positions are shifted down by one, so tapping
                // position 1 opens doctorDatas index 0.
                if (position > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("doctor_info", doctorDatas.get(position - 1));
                    intent.setClass(DoctorZhiZiActivity.this, DocActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void requestData() {

    }

    private void requestDoctorListData(String queryvalue) {
        // Clearing before the query means earlier results are dropped even if this query fails.
        doctorDatas.clear();
        searchRst.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        AVQuery<AVObject> query = new AVQuery<AVObject>("DoctorInfo");
        // At most 100 matching rows are returned per search.
        query.setLimit(100);
        // whereContains matches the text anywhere in DoctorName, so a query for "Li" matches any
        // name containing "Li".
        query.whereContains("DoctorName", queryvalue);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e != null) {
                    ToastUtil.show("查询出错");
                } else {
                    // A non-empty result shows the list, and an empty one shows the no-result text
                    // instead.
                    if (avObjects.size() > 0) {
                        searchRst.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        searchRst.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                    List<DocListInfo> datas = new ArrayList<>();
                    // Each cloud object is copied field by field into a DocListInfo. userId
                    // becomes ID and doctorImage becomes imageUrl.
                    for (int k = 0; k < avObjects.size(); k++) {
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
                        doctorDatas.add(doctor);
                    }
                    docListAdapter.addData(datas);
                }
            }
        });
    }
}
