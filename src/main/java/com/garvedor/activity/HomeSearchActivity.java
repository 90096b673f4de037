/*
 * Searches the DoctorInfo class on the AVOS cloud for doctors whose DoctorName contains the typed
 * text, lists them, and opens DocActivity for a tapped row. onCreate sets the layout and calls
 * init, which runs findViews and setViews: findViews builds the adapter over doctorDatas, and
 * setViews wires the search button and item clicks. Each search clears doctorDatas and hides both
 * the empty-result text and the list until the background query answers. The callback then shows
 * the list when rows came back, or the empty-result text when none did, and fills doctorDatas from
 * each returned object.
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

/**
 * 首页搜索界面
 * @ClassName HomeSearchActivity
 */
public class HomeSearchActivity extends BaseAcivity {

    private EditText searchEdt;
    private TextView searchRst;
    private View searchTv;
    /**
     * Shared by the adapter built in findViews, the search callback that refills it, and the item
     * click that reads a doctor by position.
     */
    private List<DocListInfo> doctorDatas = new ArrayList<DocListInfo>();
    XListView listview ;
    DocListAdapter docListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        init();
    }

    @Override
    public void findViews() {
        searchRst = (TextView)findViewById(R.id.searchResult);
        searchEdt = (EditText)findViewById(R.id.searchtext);
        searchTv = findViewById(R.id.search);
        listview = (XListView)findViewById(R.id.docxlist);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        docListAdapter = new DocListAdapter(this,doctorDatas);
        listview.setAdapter(docListAdapter);

    }

    @Override
    public void setViews() {
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box shows a toast and sends no query; otherwise the text is joined with
                // "" to turn the Editable into a String.
                if(TextUtils.isEmpty(searchEdt.getText())){
                    ToastUtil.show("请输入医生名");
                }else{
                    requestDoctorListData(searchEdt.getText() + "");
                }

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens nothing and later positions are shifted by one, so position 1
                // opens doctorDatas.get(0).
                if(position>0){
                    Intent intent = new Intent();
                    intent.putExtra("doctor_info",doctorDatas.get(position-1));
                    intent.setClass(HomeSearchActivity.this,DocActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void requestData() {

    }
    private void requestDoctorListData(String queryvalue) {
        // Cleared before the query so rows from a previous search do not mix with the new ones.
        doctorDatas.clear();
        searchRst.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        AVQuery<AVObject> query = new AVQuery<AVObject>("DoctorInfo");
        // At most 100 matches come back, each with a DoctorName that contains the typed text.
        query.setLimit(100);
        query.whereContains("DoctorName", queryvalue);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                // On error the list and the empty-result text both stay hidden, since both were
                // set to GONE before the query.
                if(e!=null){
                    ToastUtil.show("查询出错");
                }else{
                    if (avObjects.size() > 0) {
                        searchRst.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);

                    } else {
                        searchRst.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                    List<DocListInfo>  datas = new ArrayList<DocListInfo>();
                    // Each field is copied by its cloud column name; ID comes from the userId
                    // column and imageUrl from doctorImage.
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
