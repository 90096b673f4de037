/*
 * Fills comment rows from AVObject records: the text from commitContent, the record's last update
 * date, and the author from userName. A fixed fallback name is shown whenever userName is null or
 * empty.
 */
package com.garvedor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.garvedor.alvin.ArrayListAdapter;
import com.garvedor.alvin.EasyViewHolder;
import com.garvedor.androidclient.R;

import java.text.SimpleDateFormat;

public class PingLunAdapter extends ArrayListAdapter<AVObject> {
	/**
	 * One formatter is reused for every row; the pattern keeps only year, month and day, so the
	 * time of day is dropped.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	public PingLunAdapter(Activity activity) {
		super(activity);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.mActivity.getLayoutInflater().inflate(R.layout.layout_pinglun_item, null);
		}
		AVObject avObject = getItem(position);

		ImageView view = EasyViewHolder.get(convertView, R.id.userImage);
		TextView username = EasyViewHolder.get(convertView, R.id.username);
		TextView publishtime = EasyViewHolder.get(convertView, R.id.publishtime);
		TextView content = EasyViewHolder.get(convertView, R.id.content);
		content.setText(avObject.getString("commitContent"));
		// getUpdatedAt is used, so an edited comment shows its edit date rather than its creation
		// date.
		publishtime.setText(formatter.format(avObject.getUpdatedAt()));
		String name = avObject.getString("userName");
		// TextUtils.isEmpty treats both null and "" as missing.
		if (!TextUtils.isEmpty(name)) {
			username.setText(name);
		} else {
			username.setText("淘面子");
		}

		return convertView;
	}
}
