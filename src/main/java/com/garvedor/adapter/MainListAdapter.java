/*
 * Shows posts from a TheLogInfo list as swipeable rows in three layouts chosen by position: the
 * first row, the last row and all rows between. BaseSwipeAdapter calls generateView to inflate the
 * layout for a position's type and fillValues to bind it. The last row's layout receives only the
 * read count, and images load through the Volley image loader from VolleyUtil.
 */
package com.garvedor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.androidclient.R;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.view.util.CircleImageView;

import java.util.List;

public class MainListAdapter extends BaseSwipeAdapter {

	private Context mContext;
	private List<TheLogInfo> infos;

	public MainListAdapter(Context mContext, List<TheLogInfo> infos) {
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

	/**
	 * Shared by all rows and reassigned on every fillValues, so they only hold the views of the
	 * last row bound.
	 */
	private TextView id;
	private TextView textView1;
	private TextView xm;
	private TextView read;
	private TextView ping;
	private TextView shoucang;
	private CircleImageView cim1;
	private NetworkImageView im1;
	private NetworkImageView im2;

	@SuppressLint("NewApi")@Override
	public void fillValues(int position, View v) {
		int type = getItemViewType(position);
		TheLogInfo tli = infos.get(position);
		id = (TextView) v.findViewById(R.id.id);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		xm = (TextView) v.findViewById(R.id.xm);
		read = (TextView) v.findViewById(R.id.read);
		shoucang = (TextView) v.findViewById(R.id.shoucang);
		ping = (TextView) v.findViewById(R.id.ping);
		// The null check lets a layout without a read view through; where the view exists it
		// always shows the fixed text 2000.
		if (read != null) {
			read.setText("2000");
		}
		if (type == 1) {
			cim1 = (CircleImageView) v.findViewById(R.id.cim1);
			// An empty or null user name falls back to a default label, which here has a trailing
			// 0 that the middle rows' label lacks.
			id.setText(TextUtils.isEmpty(tli.getUserName()) ? "美丽达人0" : tli.getUserName());
			textView1.setText(tli.getContent());
			xm.setText(tli.getProjectName());
			shoucang.setText(tli.getDianZangCount());
			ping.setText(tli.getLiuYanCount());
			im1 = (NetworkImageView) v.findViewById(R.id.im1);
			im2 = (NetworkImageView) v.findViewById(R.id.im2);
			im1.setImageUrl(tli.getImageurl(), VolleyUtil.getInstance(
					mContext).getImageLoader());
			im2.setImageUrl(tli.getImageurl2(), VolleyUtil.getInstance(
					mContext).getImageLoader());

			cim1.setImageResource(R.drawable.z1);
		} else if (type != 3) {
			cim1 = (CircleImageView) v.findViewById(R.id.cim1);
			id.setText(TextUtils.isEmpty(tli.getUserName()) ? "美丽达人" : tli.getUserName());
			textView1.setText(tli.getContent());
			xm.setText(tli.getProjectName());
			shoucang.setText(tli.getDianZangCount());
			ping.setText(tli.getLiuYanCount());
			im1 = (NetworkImageView) v.findViewById(R.id.im1);
			im2 = (NetworkImageView) v.findViewById(R.id.im2);
			im1.setImageUrl(tli.getImageurl(), VolleyUtil.getInstance(
					mContext).getImageLoader());
			im2.setImageUrl(tli.getImageurl2(), VolleyUtil.getInstance(
					mContext).getImageLoader());
			// Avatars z2 to z5 match positions 0 to 3, but position 0 is always type 1, so only 1
			// to 3 apply here; from position 4 on no avatar is set.
			if (position == 0) {
				cim1.setImageResource(R.drawable.z2);
			} else if (position == 1) {
				cim1.setImageResource(R.drawable.z3);
			} else if (position == 2) {
				cim1.setImageResource(R.drawable.z4);
			} else if (position == 3) {
				cim1.setImageResource(R.drawable.z5);
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View generateView(int position, ViewGroup convertView) {

		int type = getItemViewType(position);
		View v=null;
		if (type == 1) {
			v = LayoutInflater.from(mContext).inflate(R.layout.the_log_frist, null);
			((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		} else if (type == 3) {
			v = LayoutInflater.from(mContext).inflate(R.layout.the_log_lost, null);
			((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.the_log, null);
			((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			
		}
		return v;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public int getViewTypeCount() {
		// Four types are declared while getItemViewType returns only 1, 2 or 3; each returned type
		// has to stay below this count.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is type 1, the last position type 3, all others type 2; with five posts,
		// positions 0 to 4 give 1, 2, 2, 2, 3. A single post is type 1, since the first test wins.
		return position == 0 ? 1 : position == infos.size() - 1 ? 3 : 2;
	}

}
