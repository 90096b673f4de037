/*
 * Feeds TheLogInfo entries to a swipeable list through BaseSwipeAdapter: generateView only
 * inflates the the_log row and blocks child focus, then fillValues finds the child views and
 * writes the user name, update time, content, project name, three counts and two network images
 * into them. getSwipeLayoutResourceId names the child that acts as the swipe container. A
 * decorative cover is picked at random on every bind. The view fields are shared by all rows and
 * point at whichever row was filled last.
 */
package com.garvedor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.androidclient.R;
import com.garvedor.net.util.VolleyUtil;

import java.util.List;

public class TheLogAdapter extends BaseSwipeAdapter {
	private Context mContext;
	/**
	 * Each of these is reassigned on every fillValues call, so it is only meaningful inside that
	 * call.
	 */
	private TextView id;
	private TextView textView1;
	private TextView xm;
	private TextView read;
	private TextView shoucang;
	private TextView ping;
	private NetworkImageView im1;
	private NetworkImageView im2;
	private ImageView randomCover;
	private TextView time;

	private List<TheLogInfo> infos;

	public TheLogAdapter(Context mContext, List<TheLogInfo> infos) {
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
	 * Every row uses the same swipe container id, whatever the position.
	 */
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@SuppressLint("NewApi")
	public void fillValues(int position, View convertView) {

		TheLogInfo tli = infos.get(position);

		// No holder is kept, so every bind repeats these findViewById lookups on the given row.
		id = (TextView) convertView.findViewById(R.id.id);

		textView1 = (TextView) convertView.findViewById(R.id.textView1);
		xm = (TextView) convertView.findViewById(R.id.xm);
		read = (TextView) convertView.findViewById(R.id.read);
		shoucang = (TextView) convertView.findViewById(R.id.shoucang);
		ping = (TextView) convertView.findViewById(R.id.ping);
		im1 = (NetworkImageView) convertView.findViewById(R.id.im1);
		im2 = (NetworkImageView) convertView.findViewById(R.id.im2);
		randomCover = (ImageView) convertView.findViewById(R.id.cim1);

		time = (TextView) convertView.findViewById(R.id.updatetime);

		id.setText(tli.getUserName());
		time.setText(tli.getUpdateTime());
		textView1.setText(tli.getContent());
		xm.setText(tli.getProjectName());

		// The counts are passed to setText exactly as the getters return them.
		read.setText(tli.getLiuLanCount());
		shoucang.setText(tli.getDianZangCount());
		ping.setText(tli.getLiuYanCount());

		// Both images load through the Volley ImageLoader that VolleyUtil holds for this context.
		im1.setImageUrl(tli.getImageurl(), VolleyUtil.getInstance(mContext)
				.getImageLoader());

		im2.setImageUrl(tli.getImageurl2(), VolleyUtil.getInstance(mContext)
				.getImageLoader());

		// pick one of six cover images at random
		int suiji = (int) (Math.random() * 6);
		// Math.random() lies in [0,1), so times 6 it lies in [0,6) and the cast truncates to 0
		// through 5; e.g. 0.73 × 6 = 4.38 gives 4 and the z6 drawable. A new draw happens on each
		// bind, so a row's cover can change when it scrolls away and back.
		if (suiji == 0) {
			randomCover.setImageResource(R.drawable.z2);
		} else if (suiji == 1) {
			randomCover.setImageResource(R.drawable.z3);
		} else if (suiji == 2) {
			randomCover.setImageResource(R.drawable.z4);
		} else if (suiji == 3) {
			randomCover.setImageResource(R.drawable.z5);
		} else if (suiji == 4) {
			randomCover.setImageResource(R.drawable.z6);
		} else if (suiji == 5) {
			randomCover.setImageResource(R.drawable.z1);
		}

	}

	@SuppressLint("InflateParams")
	public View generateView(int position, ViewGroup parent) {
		// Returns a bare row; all data is written later by fillValues.
		View v = LayoutInflater.from(mContext).inflate(R.layout.the_log, null);

		ViewGroup vp = (ViewGroup) v;
		// Children cannot take focus, so list taps reach the row itself.
		vp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

}
