/*
 * Binds QuanziDecInfo entries to rows of the quanbbs2_time layout, showing content, name, read and
 * comment counts and two network images. The row layout and binding match QuanDecAdapter line for
 * line. The list given to the constructor is held as the same object, so the adapter must be told
 * with notifyDataSetChanged after it changes. A newly inflated row has its views cached in a
 * ViewHolder tag, and recycled rows reuse it.
 */
package com.garvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.garvedor.adpater.items.QuanziDecInfo;
import com.garvedor.androidclient.R;
import com.garvedor.net.util.VolleyUtil;

import java.util.List;

public class QuanMainAdapter extends BaseAdapter {
	private List<QuanziDecInfo> infos;
	private Context mContext;

	public QuanMainAdapter(Context context, List<QuanziDecInfo> items) {
		mContext = context;
		infos = items;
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

	private final int TUI = 0;
	private final int TU = 1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder = null;

		// A recycled row already carries the holder set below, so no lookup is repeated.
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.quanbbs2_time,
					null);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.textView3);
			holder.title1 = (TextView) v.findViewById(R.id.name);
			holder.readCount = (TextView) v.findViewById(R.id.read);
			holder.pingCount = (TextView) v.findViewById(R.id.ping);

			holder.im1 = (NetworkImageView) v.findViewById(R.id.im1);
			holder.im2 = (NetworkImageView) v.findViewById(R.id.im2);
			v.setTag(holder);
		}

		// infos.get throws IndexOutOfBoundsException if the list shrank without the adapter being
		// notified.
		QuanziDecInfo qi = infos.get(position);
		holder.title.setText(qi.getContenlist());
		holder.title1.setText(qi.getName());
		holder.readCount.setText(qi.getLiulan());
		// Concatenating "" passes a String, since TextView.setText with an int would look up a
		// resource id.
		holder.pingCount.setText(qi.getLiuyan() + "");

		// NetworkImageView fetches the URL through the shared Volley ImageLoader; a recycled view
		// is simply given the new URL.
		holder.im1.setImageUrl(qi.getImageurl(), VolleyUtil.getInstance(
				mContext).getImageLoader());
		holder.im2.setImageUrl(qi.getImageurl2(), VolleyUtil.getInstance(
				mContext).getImageLoader());
		ViewGroup vp = (ViewGroup) v;
		// Children cannot take focus, so taps go to the list row itself.
		vp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	/**
	 * Holds the child views found once per inflated row, kept as that row's tag.
	 */
	static class ViewHolder {
		TextView title;
		TextView title1;

		TextView readCount;
		TextView pingCount;

		RelativeLayout relativeLayout1;

		LinearLayout zxc;
		LinearLayout zxc1;
		NetworkImageView im1;
		NetworkImageView im2;
	}

}
