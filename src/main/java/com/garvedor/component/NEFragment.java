package com.garvedor.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

/**
 * Base fragment. Subclasses build their view in initViews, which runs from onCreateView: they
 * call setContentView there and may use findViewById right after it.
 */
public class NEFragment extends Fragment {

	private LayoutInflater inflater;
	private ViewGroup container;
	private View contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy; every subclass has an onEventMainThread
		// method, which EventBus 2 requires.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		initViews(savedInstanceState);
		return contentView;
	}

	protected void initViews(Bundle savedInstanceState) {
	}

	/**
	 * Inflates the layout at once; it becomes the fragment's view.
	 */
	public void setContentView(int layoutResID) {
		contentView = inflater.inflate(layoutResID, container, false);
	}

	/**
	 * Looks the id up in the content view.
	 */
	public View findViewById(int id) {
		return contentView.findViewById(id);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
