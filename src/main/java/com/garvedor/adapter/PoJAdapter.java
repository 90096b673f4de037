package com.garvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvedor.adpater.items.PoJInfo;
import com.garvedor.androidclient.R;

import java.util.List;

/**
 * Project filter rows: one project name per row. The callers fill the list they pass in and
 * refresh with notifyDataSetChanged.
 */
public class PoJAdapter extends BaseAdapter {

	private Context mContext;
	private List<PoJInfo> infos;

	public PoJAdapter(Context mContext, List<PoJInfo> infos) {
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
		// The row is a single TextView, so a recycled row needs no holder.
		TextView name;
		if (convertView != null) {
			name = (TextView) convertView;
		} else {
			name = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_pppp, parent, false);
		}
		name.setText(infos.get(position).getName());
		return name;
	}

}
