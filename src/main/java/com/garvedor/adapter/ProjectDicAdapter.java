/*
 * Draws each dictionary entry as a title plus a three-column table of clickable item names, either
 * collapsed or fully expanded according to the model's canExpand flag. Collapsed mode builds two
 * rows and turns the sixth cell into an expand marker; tapping it clears canExpand on the model
 * and calls notifyDataSetChanged, so the next bind builds every row. Tapping any name cell starts
 * ProjectDicDetailActivity with that cell's text as project_name. The table is rebuilt from
 * scratch on each bind.
 */
package com.garvedor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvedor.activity.ProjectDicDetailActivity;
import com.garvedor.alvin.ArrayListAdapter;
import com.garvedor.alvin.EasyViewHolder;
import com.garvedor.androidclient.R;
import com.garvedor.model.ProjectDicModel;

public class ProjectDicAdapter extends ArrayListAdapter {

	public ProjectDicAdapter(Activity activity) {
		super(activity);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.mActivity.getLayoutInflater().inflate(R.layout.activity_projectdic_item, null);
		}
		final ProjectDicModel model = (ProjectDicModel) getItem(position);
		final int length = model.datas.size();
		TextView title = EasyViewHolder.get(convertView, R.id.dic_title);
		title.setText(model.title);
		TableLayout tablelayout = EasyViewHolder.get(convertView, R.id.tablelayout);
		// A recycled row still holds the table of the entry it showed before, so it is emptied
		// before new rows are added.
		tablelayout.removeAllViews();
		if (model.canExpand) {
			// collapsed: two rows, the sixth cell becomes the expand button
			for (int i = 0; i < 2; i++) {
				TableRow tableRow = new TableRow(mActivity);
				for (int k = 0; k < 3; k++) {
					// Cells fill row by row, three per row: row 0 holds indices 0 to 2 and row 1
					// holds 3 to 5.
					int index = i * 3 + k;
					// Ends the row once the list runs out; e.g. with 4 items, row 1 gets only
					// index 3.
					if (index > length - 1) {
						break;
					} else {
						View subview = mActivity.getLayoutInflater().inflate(R.layout.project_dic_subview, null);
						final TextView textView = (TextView) subview.findViewById(R.id.titletext);

						// Index 5 is reached only with six or more items; then the first five
						// names show and the rest wait for expansion, while a list of five or
						// fewer shows every name and no marker.
						if (index == 5) {
							textView.setText(">");
							// The click handler checks this tag, not the text; cells are inflated
							// fresh on every bind, so the tag never lingers on a name cell.
							textView.setTag("expand");
						} else {
							textView.setText(model.datas.get(index));
						}
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if ("expand".equals(v.getTag())) {
									// The flag lives on the model, not the view, so the entry
									// stays expanded when its row is recycled and bound again.
									model.canExpand = false;
									notifyDataSetChanged();
								} else {
									Intent intent = new Intent();
									intent.setClass(mActivity, ProjectDicDetailActivity.class);
									intent.putExtra("project_name", textView.getText());
									mActivity.startActivity(intent);
								}

							}
						});
						tableRow.addView(subview);
					}

				}
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tablelayout.addView(tableRow, layoutParams);

			}
		} else {
			int rows;
			// Row count is length/3 rounded up: 7 items give 2 plus one for the remainder, so rows
			// of 3, 3 and 1; 6 items give exactly 2; 0 items give no rows.
			if (length % 3 == 0) {
				rows = length / 3;
			} else {
				rows = length / 3 + 1;
			}
			for (int i = 0; i < rows; i++) {
				TableRow tableRow = new TableRow(mActivity);
				for (int k = 0; k < 3; k++) {
					int index = i * 3 + k;
					if (index > length - 1) {
						break;
					} else {
						View subview = mActivity.getLayoutInflater().inflate(R.layout.project_dic_subview, null);
						final TextView textView = (TextView) subview.findViewById(R.id.titletext);
						textView.setText(model.datas.get(i * 3 + k));
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(mActivity, ProjectDicDetailActivity.class);
								intent.putExtra("project_name", textView.getText());
								mActivity.startActivity(intent);
							}
						});
						tableRow.addView(subview);
					}

				}
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tablelayout.addView(tableRow, layoutParams);

			}
		}

		return convertView;
	}
}
