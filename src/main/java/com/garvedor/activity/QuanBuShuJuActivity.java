/*
 * Shows the stored history of one body measurement, picked by the "type2" intent extra as hip,
 * waist, chest or weight, one row per entry with its value and recorded label. Each measurement
 * keeps two serialized lists in SPUtil storage: the key ending in 2 holds the values and the key
 * ending in 1 holds the labels. SPList.stringToList turns each one back into a list. initview must
 * run before inidata, because inidata reads the intent field and the list view. The adapter
 * repeats the same key and type checks on each row to choose the unit.
 */
package com.garvedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.QuanbuEvent;
import com.garvedor.util.SPList;
import com.garvedor.util.SPUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.List;

public class QuanBuShuJuActivity extends NEActivity{
	private ListView lv;//listview
	private Intent intent;//意图
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanbu);//加载布局
		initview();//加载控件
		inidata();
		//返回
		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * Each block runs only when its label key exists and type2 equals its name. type2 holds a
	 * single value, so at most one block sets an adapter; if none matches, the list stays empty.
	 */
	private void inidata() {		
		try {
			//臀围
			if(SPUtil.getDefault(QuanBuShuJuActivity.this).find("pigu1")!=null){
				if(intent.getStringExtra("type2").equals("臀围")){
					adapter ap = new adapter(QuanBuShuJuActivity.this, (List)SPList.stringToList(SPUtil.getDefault(QuanBuShuJuActivity.this).find("pigu2")), (List) SPList.stringToList(SPUtil.getDefault(QuanBuShuJuActivity.this).find("pigu1")));
					lv.setAdapter(ap);
					ap.notifyDataSetChanged();
				}				
			}
			//腰围
			if(SPUtil.getDefault(QuanBuShuJuActivity.this).find("yaowei1")!=null){
				if(intent.getStringExtra("type2").equals("腰围")){
					adapter ap = new adapter(QuanBuShuJuActivity.this, (List)SPList.stringToList(SPUtil.getDefault(QuanBuShuJuActivity.this).find("yaowei2")), (List) SPList.stringToList(SPUtil.getDefault(QuanBuShuJuActivity.this).find("yaowei1")));
					lv.setAdapter(ap);
					ap.notifyDataSetChanged();
				}				
			}
			//胸围
			if(SPUtil.getDefault(QuanBuShuJuActivity.this).find("xiong1")!=null){
				if(intent.getStringExtra("type2").equals("胸围")){
					adapter ap = new adapter(QuanBuShuJuActivity.this, (List)SPList.stringToList(SPUtil.getDefault(QuanBuShuJuActivity.this).find("xiong2")), (List) SPList.stringToList(SPUtil.getDefault(QuanBuShuJuActivity.this).find("xiong1")));
					lv.setAdapter(ap);
					ap.notifyDataSetChanged();
				}				
			}
			//体重
			if(SPUtil.getDefault(QuanBuShuJuActivity.this).find("t1")!=null){
				if(intent.getStringExtra("type2").equals("体重")){
					adapter ap = new adapter(QuanBuShuJuActivity.this, (List)SPList.stringToList(SPUtil.getDefault(QuanBuShuJuActivity.this).find("t2")), (List) SPList.stringToList(SPUtil.getDefault(QuanBuShuJuActivity.this).find("t1")));
					lv.setAdapter(ap);
					ap.notifyDataSetChanged();
				}				
			}
			
			
		} catch (StreamCorruptedException e) {
			// Deserialization errors are only printed. If one is thrown before setAdapter, the
			// list stays without an adapter.
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initview() {
		intent = getIntent();
	
		lv=(ListView) findViewById(R.id.quanbu_lv);
	}
	public void onEventMainThread(QuanbuEvent ev){
		
	}
	/**
	 * getCount uses the size of values, while getView reads labels at the same position, so labels
	 * must be at least as long as values.
	 */
	protected class adapter extends BaseAdapter{
		private Context mContext;
		private List<Float> values;//数值
		private List<String> labels;//记录时间
				
		public adapter(Context mContext, List<Float> values,
				List<String> labels) {

			this.mContext = mContext;
			this.values = values;
			this.labels = labels;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {			
			TextView shu;
			TextView shijian;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so only new rows are
			// inflated and have their TextViews looked up.
			if (convertView != null) {
				v = convertView;
				holder = (ViewHolder) convertView.getTag();
			} else {
				v = LayoutInflater.from(mContext).inflate(R.layout.quanbu_item, null); 
				holder = new ViewHolder();				
				holder.shu=(TextView) v.findViewById(R.id.shu);
				holder.shijian=(TextView) v.findViewById(R.id.shijian);
				v.setTag(holder);
			}
			//臀围
			if(SPUtil.getDefault(QuanBuShuJuActivity.this).find("pigu1")!=null){
				if(intent.getStringExtra("type2").equals("臀围")){								
					holder.shu.setText(String.valueOf(values.get(position))+"cm");		
					holder.shijian.setText(""+labels.get(position));
				}				
			}
			//腰围
			if(SPUtil.getDefault(QuanBuShuJuActivity.this).find("yaowei1")!=null){
				if(intent.getStringExtra("type2").equals("腰围")){					
					holder.shu.setText(String.valueOf(values.get(position))+"cm");		
					holder.shijian.setText(""+labels.get(position));
				}				
			}
			//胸围
			if(SPUtil.getDefault(QuanBuShuJuActivity.this).find("xiong1")!=null){
				if(intent.getStringExtra("type2").equals("胸围")){								
					holder.shu.setText(String.valueOf(values.get(position))+"cm");		
					holder.shijian.setText(""+labels.get(position));
				}				
			}
			//体重
			if(SPUtil.getDefault(QuanBuShuJuActivity.this).find("t1")!=null){
				if(intent.getStringExtra("type2").equals("体重")){								
					holder.shu.setText(String.valueOf(values.get(position))+"kg");		
					holder.shijian.setText(""+labels.get(position));
				}				
			}
			((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); 
			return v;
		}
		
		
	}
}
