package com.garvedor.alvin;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list the adapter owns. getList returns that list itself, so changes made to
 * it show after notifyDataSetChanged.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Activity mActivity;
	private List<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * Replaces the rows with the given ones; null leaves the list empty.
	 */
	public void setList(List<T> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends the given rows; null adds nothing.
	 */
	public void addList(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
	}
}
