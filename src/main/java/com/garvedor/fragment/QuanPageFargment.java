package com.garvedor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvedor.androidclient.R;

/**
 * A page of the circle screen's header pager: one cover picture filling the page.
 */
public class QuanPageFargment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView cover = new ImageView(getActivity());
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cover.setImageResource(R.drawable.z1);
		return cover;
	}

}
