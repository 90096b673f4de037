/*
 * Shows a fixed catalogue of procedure names in two sections, eye and nose, in a list with a
 * header view. findViews inflates the header and creates the adapter. setViews attaches the
 * header. requestData builds the data locally and then sets the adapter. The header is added
 * before setAdapter, because older Android versions of ListView throw if addHeaderView comes after
 * it.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garvedor.adapter.ProjectDicAdapter;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.model.ProjectDicModel;

import java.util.ArrayList;

public class ProjectDicActivity extends BaseAcivity{
	private ListView prodictionarysListView;
	private ProjectDicAdapter mdicAdapter;
	private View mHeadView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poj);
		init();
	}

	@Override
	public void findViews() {
		prodictionarysListView=(ListView)findViewById(R.id.project_dics);
		// The header is inflated with no parent, so its root layout params are not resolved
		// against the list at this point.
		mHeadView = getLayoutInflater().inflate(R.layout.activity_project_dic_head,null);
		mdicAdapter =new ProjectDicAdapter(this);
	}

	@Override
	public void setViews() {
		prodictionarysListView.addHeaderView(mHeadView);
	}

	@Override
	public void requestData() {
		// The data is hard-coded, with no network call: twelve eye items and seven nose items.
		ArrayList<ProjectDicModel> dicModels=new ArrayList<ProjectDicModel>();
		ProjectDicModel model1=new ProjectDicModel();
		ArrayList<String> model1datas=new ArrayList<String>();
		ArrayList<String> model2datas=new ArrayList<String>();
		model1datas.add("无痕全域美眼");
		model1datas.add("双眼皮");
		model1datas.add("开眼角");
		model1datas.add("祛眼袋");
		model1datas.add("眼底脂肪再配置");
		model1datas.add("上睑下垂");
		model1datas.add("黑眼圈");
		model1datas.add("眼部祛脂");
		model1datas.add("眼部松弛");
		model1datas.add("卧蚕");
		model1datas.add("上睑凹陷");
		model1datas.add("眼部失败修复");
		model2datas.add("名品综合美鼻");
		model2datas.add("假体隆鼻");
		model2datas.add("注射隆鼻");
		model2datas.add("鹰钩鼻手术");
		model2datas.add("朝天鼻矫正");
		model2datas.add("鼻翼缩小");
		model2datas.add("蒜头鼻矫正");
		model1.title="眼部整形";
		model1.datas=model1datas;
		// Each model pairs a section title with its item names. The adapter receives the sections
		// in the order added, eye first and then nose.
		ProjectDicModel model2=new ProjectDicModel();
		model2.title="鼻部整形";
		model2.datas=model2datas;
		dicModels.add(model1);
		dicModels.add(model2);
		mdicAdapter.setList(dicModels);
		prodictionarysListView.setAdapter(mdicAdapter);
	}

}
