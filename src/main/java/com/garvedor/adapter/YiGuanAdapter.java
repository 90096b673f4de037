/*
 * Fills list rows from a list of FansInfo entries. Each row shows the entry's name and age, and
 * tapping the row's link text opens WhriteActivity. getView either reuses a recycled row with the
 * ViewHolder kept in its tag, or inflates guanli_item and caches its three TextViews. It then
 * binds the entry at that position.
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

import com.garvedor.activity.WhriteActivity;
import com.garvedor.adpater.items.FansInfo;
import com.garvedor.androidclient.R;

import java.util.List;

public class YiGuanAdapter extends BaseAdapter {
	private Context mContext;
	private List<FansInfo> infos;

	public YiGuanAdapter(Context mContext, List<FansInfo> infos) {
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
		// The id is the position itself, so it changes when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;

		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.guanli_item, null);
			holder = new ViewHolder();
			
			holder.writeLink = (TextView) v.findViewById(R.id.zhu);
			holder.title = (TextView) v.findViewById(R.id.name);
			holder.title1 = (TextView) v.findViewById(R.id.aaa);
			v.setTag(holder);
		}
		
		final FansInfo in = infos.get(position);
		holder.title.setText(in.getName());
		// For an age of 25 the text reads 年龄：25岁.
		holder.title1.setText("年龄："+in.getAge() + "岁");
		
		// A new listener replaces the old one on every bind, because recycled rows are reused for
		// other positions.
		holder.writeLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, WhriteActivity.class));
			}
		});

		ViewGroup viewGroup = (ViewGroup) v;

		viewGroup
		.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	static class ViewHolder {
		RelativeLayout relativeLayout1;
		LinearLayout linearLayout, extraLinearLayout;
		TextView title, title1, extraText, writeLink;
	}

}
