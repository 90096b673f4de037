/*
 * Adapts a list of strings to a ListView, one TextView row per string. The list is kept by
 * reference, so callers change it and then call notifyDataSetChanged.
 */
package com.garvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvedor.androidclient.R;

import java.util.List;

/**
 * Fans list: one row per entry, showing its text.
 */
public class FansAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> infos;

	public FansAdapter(Context mContext, List<String> infos) {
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
		TextView name;
		// The row layout's root is cast to TextView, so item_fans must stay a single TextView; a
		// recycled row is rebound with setText only.
		if (convertView != null) {
			name = (TextView) convertView;
		} else {
			name = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_fans, parent, false);
		}
		name.setText(infos.get(position));
		return name;
	}

}
