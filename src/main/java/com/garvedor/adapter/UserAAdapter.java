/*
 * Lists TheLogInfo entries in plain, non-swipe rows built from the same the_log layout: user name,
 * content, project name, three counts and two network images per row. A newly inflated row has its
 * child views looked up once and stored in a ViewHolder tag, which recycled rows read back. Update
 * time and cover image are not bound by this adapter. The list given to the constructor is kept as
 * the same object, so the adapter must be told with notifyDataSetChanged after it changes.
 */
package com.garvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.garvedor.activity.MainActivity;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.androidclient.R;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.view.util.CircleImageView;

import java.util.List;

public class UserAAdapter extends BaseAdapter {
	private Context mContext;
	private List<TheLogInfo> infos;

	public UserAAdapter(Context mContext, List<TheLogInfo> infos) {
		super();
		this.mContext = mContext;
		this.infos = infos;
	}

	public int getCount() {
		return infos.size();
	}

	public Object getItem(int position) {
		return infos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cache of a row's child views, stored as the row's tag.
	 */
	static class ViewHolder {
		TextView id;
		TextView textView1;
		TextView xm;
		TextView read;
		TextView shoucang;
		TextView ping;
		NetworkImageView im1;
		NetworkImageView im2;
		CircleImageView avatar;
		NetworkImageView image;
		TextView region;
		MainActivity mainActivity;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder = null;

		// Rows returned by this method always carry a holder, so recycling skips every
		// findViewById.
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.the_log, null);
			holder = new ViewHolder();
			holder.id = (TextView) v.findViewById(R.id.id);

			holder.textView1 = (TextView) v.findViewById(R.id.textView1);
			holder.xm = (TextView) v.findViewById(R.id.xm);
			holder.read = (TextView) v.findViewById(R.id.read);
			holder.shoucang = (TextView) v.findViewById(R.id.shoucang);
			holder.ping = (TextView) v.findViewById(R.id.ping);
			holder.im1 = (NetworkImageView) v.findViewById(R.id.im1);
			holder.im2 = (NetworkImageView) v.findViewById(R.id.im2);
			v.setTag(holder);
		}

		// infos.get throws IndexOutOfBoundsException if the list shrank without the adapter being
		// notified.
		TheLogInfo tli = infos.get(position);

		holder.id.setText(tli.getUserName());

		holder.textView1.setText(tli.getContent());
		holder.xm.setText(tli.getProjectName());

		// The counts go to setText as the getters return them, with no conversion here.
		holder.read.setText(tli.getLiuLanCount());
		holder.shoucang.setText(tli.getDianZangCount());
		holder.ping.setText(tli.getLiuYanCount());

		// Each image loads through the ImageLoader that VolleyUtil keeps for this context, so
		// fetched images are shared across rows.
		holder.im1.setImageUrl(tli.getImageurl(), VolleyUtil.getInstance(
				mContext).getImageLoader());

		holder.im2.setImageUrl(tli.getImageurl2(), VolleyUtil.getInstance(
				mContext).getImageLoader());

		ViewGroup vp = (ViewGroup) v;
		// With child focus blocked, taps on the row reach the list's item click handling.
		vp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

}
