/*
 * Binds each AVObject of the list to a hospital row with logo, name, address and a number. A row
 * layout is inflated only when no view is recycled, and its child views are fetched through
 * EasyViewHolder.get on every bind.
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
import com.nostra13.universalimageloader.core.ImageLoader;

public class HosListAdapter extends ArrayListAdapter<AVObject> {

	public HosListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.layout_hospital_list_item, null);
		}
		ImageView hoslogo = EasyViewHolder.get(convertView,
				R.id.hospitallogo);
		TextView hosname = EasyViewHolder.get(convertView, R.id.hospitalname);
		TextView hosaddr = EasyViewHolder.get(convertView, R.id.hospitaladdr);
		TextView hosno = EasyViewHolder.get(convertView, R.id.hospitalno);
		AVObject object = getItem(position);
		ImageLoader.getInstance().displayImage(
				object.getString("hospitalLogo"), hoslogo);
		hosname.setText(object.getString("hospitalName"));
		hosaddr.setText(object.getString("address"));
		// A missing or empty ISSH value shows a fixed placeholder number; otherwise ISSH itself is
		// the text.
		if (TextUtils.isEmpty(object.getString("ISSH"))) {
			hosno.setText("机构编号：SDS4564SADAS546");
		} else {
			hosno.setText(object.getString("ISSH"));
		}

		return convertView;
	}

}
