/*
 * Shows one institution per row from a JGInfo list, writing name, address, number and level into
 * views found once per inflated layout and kept in its tag. The logo comes from the app's
 * drawables by position rather than from the data.
 */
package com.garvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvedor.adpater.items.JGInfo;
import com.garvedor.androidclient.R;

import java.util.List;

public class JGAdapter extends BaseAdapter {

	private Context mContext;
	private List<JGInfo> infos;

	public JGAdapter(Context mContext, List<JGInfo> infos) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.testjg, null);
			holder = new ViewHolder();
			holder.hospitalName = (TextView) v.findViewById(R.id.hosp_name);
			holder.address = (TextView) v.findViewById(R.id.hosp_adss);
			holder.hospitalNo = (TextView) v.findViewById(R.id.hosp_num);
			holder.level = (TextView) v.findViewById(R.id.hosp_lvl);
			holder.logo = (ImageView) v.findViewById(R.id.circleImageView1);
			v.setTag(holder);
		}
		// 设置控件的数据
		JGInfo di = infos.get(position);
		holder.hospitalName.setText(di.getHospitalName());
		holder.address.setText(di.getAddress());
		holder.hospitalNo.setText(di.getHospitaNO());
		holder.level.setText(di.getLevel());
		// Only positions 0 and 1 set a logo; from position 2 on nothing sets it, so a recycled
		// view keeps the image it last showed, e.g. row 5 reusing row 0's view shows zmeilai.
		if(position == 0) {
			holder.logo.setImageResource(com.garvedor.androidclient.R.drawable.zmeilai);
		} else if(position == 1) {
			holder.logo.setImageResource(com.garvedor.androidclient.R.drawable.zmeilaal);
		}

		((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	/**
	 * company, isrz and surgeryType are never assigned; the other five fields are filled once when
	 * the layout is inflated.
	 */
	static class ViewHolder {
		ImageView logo;
		TextView hospitalName;
		TextView address;
		TextView hospitalNo;
		TextView level;
		TextView company;
		TextView isrz;
		TextView surgeryType;
	}

}
