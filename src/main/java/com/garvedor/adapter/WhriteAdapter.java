/*
 * Adapts a list of message strings to single-TextView rows from item_whrite. The adapter holds the
 * caller's list, so appending to it and calling notifyDataSetChanged shows the new message.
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
 * Written messages, one per row, in the order they were entered.
 */
public class WhriteAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> messages;

	public WhriteAdapter(Context mContext, List<String> messages) {
		this.mContext = mContext;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		// A recycled row is the same TextView, so rebinding is just a setText.
		if (convertView != null) {
			text = (TextView) convertView;
		} else {
			text = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_whrite, parent, false);
		}
		text.setText(messages.get(position));
		return text;
	}

}
