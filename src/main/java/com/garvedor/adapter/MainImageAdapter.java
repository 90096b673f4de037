package com.garvedor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Home banner pages: one image per URL, in list order.
 */
public class MainImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> urls;

	public MainImageAdapter(Context mContext, List<String> urls) {
		this.mContext = mContext;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		// Each page is a bare ImageView, so a recycled page is reused as it is.
		if (convertView != null) {
			image = (ImageView) convertView;
		} else {
			image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(urls.get(position), image);
		return image;
	}

}
