/*
 * Lists strings as swipeable rows, each shown after a fixed prefix, on top of BaseSwipeAdapter,
 * which calls generateView to create a row and fillValues to bind it. Opening a row by swiping
 * plays a Tada animation on its trash view. Its delete control closes the swipe, removes the
 * string at the position stored in its tag and redraws the list, which changes the caller's list
 * directly.
 */
package com.garvedor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public class GuTuiAdapter extends BaseSwipeAdapter {

	private Context mContext;
	private List<String> infos;

	public GuTuiAdapter(Context mContext, List<String> infos) {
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
	 * Shared by every row and overwritten on each fillValues, so it only ever holds the title of
	 * the last row bound.
	 */
	private TextView text;

	@SuppressLint("NewApi")
	@Override
	public void fillValues(int position, View v) {
		// R here is the support design library's R, so the title id is taken from that library,
		// while the other ids use the app's R.
		text = (TextView) v.findViewById(R.id.title);
		text.setText("上海示例衡力肉毒素瘦脸"+infos.get(position));
		// The delete control removes the row this view shows now, also after the view is recycled.
		v.findViewById(com.garvedor.androidclient.R.id.c).setTag(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View generateView(final int position, ViewGroup convertView) {
		View v = LayoutInflater.from(mContext).inflate(com.garvedor.androidclient.R.layout.guketuiitem,
				null);
		final SwipeLayout swipeLayout;
		swipeLayout = (SwipeLayout) v
				.findViewById(getSwipeLayoutResourceId(position));

		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				YoYo.with(Techniques.Tada).duration(500).delay(100)
						.playOn(layout.findViewById(com.garvedor.androidclient.R.id.trash));
			}
		});
		v.findViewById(com.garvedor.androidclient.R.id.c).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swipeLayout.close();
				// The cast to int selects remove(int index) rather than remove(Object); a tag of 2
				// removes the third string.
				infos.remove((int) (Integer) v.getTag());
				GuTuiAdapter.this.notifyDataSetChanged();
			}
		});
		((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return com.garvedor.androidclient.R.id.swipe;
	}
}
