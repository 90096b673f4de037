/*
 * Feeds a swipe list of strings. generateView builds a row from item_guanzhu, and fillValues binds
 * the name and the delete button each time the row is shown. The delete button closes the row's
 * SwipeLayout, removes the item from the list and refreshes, so the caller's list shrinks too.
 */
package com.garvedor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.garvedor.androidclient.R;

import java.util.List;

/**
 * Swipe list of followed entries. Swiping a row shows its unfollow button, which removes that row.
 */
public class GuanZhuAdapter extends BaseSwipeAdapter {

	private Context mContext;
	private List<String> infos;

	public GuanZhuAdapter(Context mContext, List<String> infos) {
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
	public int getSwipeLayoutResourceId(int position) {
		// The same id for every position: each row's swipe layout is found by R.id.swipe.
		return R.id.swipe;
	}

	@SuppressLint("InflateParams")
	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_guanzhu, null);
		((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	@Override
	public void fillValues(final int position, View v) {
		final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
		((TextView) v.findViewById(R.id.guanzhu_name)).setText(infos.get(position));
		// Set on every bind, since a recycled row would otherwise remove the position it showed
		// before.
		v.findViewById(R.id.guanzhu_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closed before removal so the reused view does not stay open when it shows
				// another item.
				swipeLayout.close();
				infos.remove(position);
				GuanZhuAdapter.this.notifyDataSetChanged();
			}
		});
	}

}
