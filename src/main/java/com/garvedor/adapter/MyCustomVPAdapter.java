/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter; getItem returns
 * the list's existing fragment rather than creating one.
 */
package com.garvedor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One pager page per fragment, in list order.
 */
public class MyCustomVPAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MyCustomVPAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
