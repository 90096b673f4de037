/*
 * Fills every row with the same two news items, the first two entries of the list, each opening
 * its url in WebAcivity when tapped. The holder keeps both click areas with their titles and texts
 * and a relative layout that is hidden on each bind. With fewer than two entries the text views
 * and click listeners are left as they were.
 */
package com.garvedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvedor.activity.WebAcivity;
import com.garvedor.adpater.items.NewsInfo;
import com.garvedor.androidclient.R;

import java.util.List;

public class ListNewsAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewsInfo> infos;

	public ListNewsAdapter(Context mContext, List<NewsInfo> infos) {
		this.mContext = mContext;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.hotnews, null);
			holder = new ViewHolder();
			holder.newsLayout = (LinearLayout) v.findViewById(R.id.zxc);
			holder.newsLayout1 = (LinearLayout) v.findViewById(R.id.zxc1);
			// This title is looked up with the support design library's id, while the other views
			// use the app's R.
			holder.title = (TextView) v.findViewById(android.support.design.R.id.title);
			holder.title1 = (TextView) v.findViewById(R.id.title1);
			holder.nei = (TextView) v.findViewById(R.id.nei);
			holder.nei1 = (TextView) v.findViewById(R.id.nei1);
			holder.relativeLayout1=(RelativeLayout) v.findViewById(R.id.relativeLayout1);
			v.setTag(holder);
		}
		// 设置控件的数据
		NewsInfo info = infos.get(position);
		holder.relativeLayout1.setVisibility(View.GONE);
		// Every row, whatever its position, shows entries 0 and 1, so a list of three items
		// repeats the same pair on all three rows.
		if(infos.size()>=2){
			final NewsInfo ni=infos.get(0);
			final NewsInfo ni1=infos.get(1);
			holder.title.setText(ni.getTitle());
			holder.nei.setText(ni.getNei());
			holder.title1.setText(ni1.getTitle());
			holder.nei1.setText(ni1.getNei());
			// Each listener captures ni or ni1 as a final local, so a tap opens the url held at
			// the row's last bind; the "" concatenation sends "null" when the url is null.
			holder.newsLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("url", ""+ni.getUrl());
					intent.setClass(mContext, WebAcivity.class);
					mContext.startActivity(intent);
				}
			});
			holder.newsLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("url", ""+ni1.getUrl());
					intent.setClass(mContext, WebAcivity.class);
					mContext.startActivity(intent);
				}
			});
		}
		

		((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	static class ViewHolder {
		RelativeLayout relativeLayout1;
		LinearLayout newsLayout, newsLayout1;
		TextView title;
		TextView title1;
		TextView nei;
		TextView nei1;
	}

}
