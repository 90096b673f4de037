/*
 * Binds HuiZhenInfo entries to item_huizhen rows, prefixing the question with 问： and the answer
 * with 答：. Views are reused through a ViewHolder stored as the row's tag.
 */
package com.garvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvedor.adpater.items.HuiZhenInfo;
import com.garvedor.androidclient.R;

import java.util.List;

/**
 * Consultation rows: the question, and under it the answer (empty while unanswered).
 */
public class HuiZhenAdapter extends BaseAdapter {

	private Context mContext;
	private List<HuiZhenInfo> infos;

	public HuiZhenAdapter(Context mContext, List<HuiZhenInfo> infos) {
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
		// A recycled row already carries the holder set when it was inflated, so findViewById runs
		// once per row instead of on every bind.
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_huizhen, parent, false);
			holder = new ViewHolder();
			holder.question = (TextView) v.findViewById(R.id.huizhen_question);
			holder.answer = (TextView) v.findViewById(R.id.huizhen_answer);
			v.setTag(holder);
		}
		HuiZhenInfo hz = infos.get(position);
		holder.question.setText("问：" + hz.getQustion());
		// The prefix is always shown; with an empty answer the row reads just 答：.
		holder.answer.setText("答：" + hz.getAnswer());
		return v;
	}

	static class ViewHolder {
		TextView question;
		TextView answer;
	}

}
