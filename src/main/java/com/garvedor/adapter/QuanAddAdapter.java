/*
 * Shows a fixed string array as icon rows, with the icon chosen by position rather than by
 * content. It follows the view-holder pattern: a newly inflated row has its name views and icon
 * looked up once and stored as its tag, and a recycled row reads them back from that tag. getItem
 * returns the array string and getItemId the position itself.
 */
package com.garvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvedor.androidclient.R;

public class QuanAddAdapter extends BaseAdapter {
	private String[] infos;
	private Context mContext;

	public QuanAddAdapter(Context context, String items[]) {
		mContext = context;
		infos = items;
	}

	public int getCount() {
		return infos.length;
	}

	public Object getItem(int position) {
		return infos[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder = null;

		// Every view this method returns is tagged with a holder below, so a recycled row yields
		// its holder here.
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.quanquan, null);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.name);
			holder.title1 = (TextView) v.findViewById(R.id.name1);
			holder.icon = (ImageView) v.findViewById(R.id.icon);
			v.setTag(holder);
		}
		holder.title.setText(infos[position]);
		// Both name views show the same string.
		holder.title1.setText(infos[position]);
		// Icons follow array order: positions 3 and 7 share one drawable, and positions from 8 up
		// set no icon.
		switch (position) {
		case 0:
			holder.icon.setImageResource(R.drawable.bz);
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.china);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.yanbu);
			break;

		case 3:
			holder.icon.setImageResource(R.drawable.a1);
			break;
		case 4:
			holder.icon.setImageResource(R.drawable.a2);
			break;
		case 5:
			holder.icon.setImageResource(R.drawable.a3);
			break;
		case 6:
			holder.icon.setImageResource(R.drawable.a4);
			break;
		case 7:
			holder.icon.setImageResource(R.drawable.a1);
			break;
		default:
			break;
		}
		ViewGroup vp = (ViewGroup) v;
		// With focus blocked on its children, the row itself takes focus and item clicks in the
		// list.
		vp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	/**
	 * Caches the child views found once per inflated row; stored as the row's tag.
	 */
	static class ViewHolder {
		TextView title;
		TextView title1;

		TextView nei;
		TextView nei1;

		ImageView icon;

		RelativeLayout relativeLayout1;

		LinearLayout zxc;
		LinearLayout zxc1;
	}

}
