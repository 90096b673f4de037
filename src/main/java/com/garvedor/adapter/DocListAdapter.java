/*
 * Shows one doctor per row from a DocListInfo list, with a holder kept in each view's tag so the
 * view lookups run only when a layout is first inflated. Each bind writes every widget from the
 * entry at that position, maps gender to a background drawable and the certification flag to a
 * label, and loads the photo through the shared ImageLoader. addData appends to the same list the
 * caller passed in and redraws.
 */
package com.garvedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvedor.adpater.items.DocListInfo;
import com.garvedor.androidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DocListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DocListInfo> infos;
	
	/**
	 * Appends to the list given to the constructor, so the caller's list grows too; a null datas
	 * makes addAll throw. notifyDataSetChanged makes the list read getCount again and rebind the
	 * visible rows.
	 */
	public void addData(List<DocListInfo> datas) {
		infos.addAll(datas);
		this.notifyDataSetChanged();
	}

	public DocListAdapter(Context mContext, List<DocListInfo> infos) {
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
			v = convertView;//如果convertView不为空，则复用convertView
			holder = (ViewHolder) convertView.getTag();//刷新定义的holder，从convertView取出标签中的内容
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.doclist_item, null);
			holder = new ViewHolder();
			//执行查找操作
			holder.certificate = (TextView) v.findViewById(R.id.certificate);
			holder.zhichen = (TextView) v.findViewById(R.id.zhichen);
			holder.gender = (TextView) v.findViewById(R.id.sex);
			holder.doctorname = (TextView) v.findViewById(R.id.doc_name);
			holder.company = (TextView) v.findViewById(R.id.company);
			holder.isrz = (TextView) v.findViewById(R.id.renzheng);
			holder.surgeryType = (TextView) v.findViewById(R.id.surgerytype);
			holder.doctorimage = (ImageView) v.findViewById(R.id.circleImageView1);
			//设置标签
			v.setTag(holder);
		}
		//设置控件的数据
		DocListInfo di = infos.get(position);
		// Every field is written on each bind, a null or empty value as empty text, so a recycled
		// view shows nothing of the row that used it last.
		holder.certificate.setText(di.getCertificate());
		holder.zhichen.setText(di.getZhiChen());
		// Gender "男" picks man1, any other non-empty value picks women1, and an empty or null
		// gender clears the background with resource 0.
		if(!TextUtils.isEmpty(di.getGender())) {
			if("男".equals(di.getGender())) {
				holder.gender.setBackgroundResource(com.garvedor.androidclient.R.drawable.man1);
			} else {
				holder.gender.setBackgroundResource(com.garvedor.androidclient.R.drawable.women1);
			}
		} else {
			holder.gender.setBackgroundResource(0);
		}
		holder.doctorname.setText(di.getDoctorName());
		holder.company.setText(di.getCompany());
		// ISRZ "1" shows the certified label, any other non-empty value the uncertified one; for
		// example "0" gives "未认证".
		if(!TextUtils.isEmpty(di.getISRZ())) {
			if("1".equals(di.getISRZ())) {
				holder.isrz.setText("认证医生");
			} else {
				holder.isrz.setText("未认证");
			}
		} else {
			holder.isrz.setText("");
		}
		holder.surgeryType.setText(di.getSurgeryType());
		// Without an image URL the image loader cancels the previous row's load and clears the
		// picture.
		ImageLoader.getInstance().displayImage(di.imageUrl, holder.doctorimage);
		((ViewGroup) v).setDescendantFocusability(
				ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return v;
	}

	static class ViewHolder {
		TextView certificate;
		TextView zhichen;
		TextView gender;
		TextView doctorname;
		TextView company;
		TextView isrz;
		TextView surgeryType;
		ImageView doctorimage;
	}

}
