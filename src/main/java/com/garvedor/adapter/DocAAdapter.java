/*
 * Drives a list of exactly four rows, each shown in one of four layouts picked by the xid of the
 * TheLogInfo at the same position in infos. getView inflates a layout once per new view and reuses
 * recycled ones through the tag, but binds data only into the DOC layout, from the first entry of
 * discounts. The other three layouts are shown as inflated, and all lists are held by reference
 * rather than copied.
 */
package com.garvedor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.adpater.items.YouHInfo;
import com.garvedor.androidclient.R;

import java.util.List;

public class DocAAdapter extends BaseAdapter {

	private Context mContext;
	private List<TheLogInfo> infos;
	private List<YouHInfo> discounts;
	
	/**
	 * View type ids; the adapter contract needs each to lie between 0 and one below
	 * getViewTypeCount, which is 4 here.
	 */
	private final int DOC=0;
	private final int HOT=1;	
	private final int QUANZI=2;
	private final int RIZI=3;
	
	private List<TheLogInfo> featuredPosts;
	
	public DocAAdapter(Context mContext,List<TheLogInfo> infos,List<TheLogInfo> featuredPosts,List<YouHInfo> discounts) {
		this.mContext=mContext;
		this.infos=infos;
		this.discounts=discounts;
		this.featuredPosts=featuredPosts;
	}

	@Override
	public int getCount() {
		// Fixed at four whatever the list sizes, so infos needs at least four entries for getItem
		// and getItemViewType to index.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView != null) {
			v = convertView;
			// The list hands back only a view made for the same type, so a DOC row's holder
			// already holds its three text views.
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			if(type==DOC){
				v = LayoutInflater.from(mContext).inflate(R.layout.doc_gong_youhui, null);
				holder.szqy=(TextView)v.findViewById(R.id.textView1);
				holder.shixian=(TextView)v.findViewById(R.id.shixian);
				holder.name=(TextView)v.findViewById(R.id.textView4);
				 
			}else if(type==HOT){
				v = LayoutInflater.from(mContext).inflate(R.layout.doc_gong_redian, null);
			}else if(type==QUANZI){
				v= LayoutInflater.from(mContext).inflate(R.layout.doc_gong_neng, null);
			} else if(type==RIZI){
				v= LayoutInflater.from(mContext).inflate(R.layout.foot, null);
			}
			v.setTag(holder);
		}
		// 设置控件的数据
		YouHInfo yh;
		if(type == DOC) {
			// The strike-through is added to the paint flags on every bind.
			holder.szqy.setPaintFlags(holder.szqy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Only discounts.get(0) is shown and later entries are ignored; an empty list leaves
			// the text views unchanged.
			if(!discounts.isEmpty()) {
				yh = discounts.get(0);
				holder.shixian.setText(yh.getStarTime() + "至" + yh.getEndTime());
				holder.name.setText("" + yh.getActivityName());
			}
		}

		((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps xid 0, 1, 2, 3 to DOC, HOT, QUANZI, RIZI, so the layout follows the data, not the
		// position; a row with xid 2 inflates doc_gong_neng, and any other xid yields -1.
		return infos.get(position).getXid() == 0 ? DOC : infos.get(position).getXid() == 1 ? HOT
				: infos.get(position).getXid() == 2 ? QUANZI : infos.get(position).getXid() == 3 ? RIZI : -1;
	}

	static class ViewHolder {
		NetworkImageView image;
		NetworkImageView image1;
		NetworkImageView image2;
		NetworkImageView image3;
		NetworkImageView image4;
		
		TextView szqy;
		TextView shixian;
		TextView name;
		
		TextView ht_des;
		TextView ht_des1;
		TextView ht_des2;
		TextView ht_des3;
		TextView ht_des4;
		
		TextView ht_des_name1;
		TextView ht_des_name2;
		TextView ht_des_name3;
		TextView ht_des_name4;
	}

}
