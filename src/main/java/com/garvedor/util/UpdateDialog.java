package com.garvedor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the download progress of a new version, as the percent text VersionUpdate posts.
 */
public class UpdateDialog extends Dialog {

	private TextView progressText;

	public UpdateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (24 * density);
		progressText = new TextView(context);
		progressText.setGravity(Gravity.CENTER);
		progressText.setPadding(padding, padding, padding, padding);
		progressText.setText("正在下载新版本…");
		setContentView(progressText);
	}

	/**
	 * @param progress
	 *            percent downloaded, e.g. "25.00"
	 */
	public void setProgress(String progress) {
		progressText.setText("正在下载新版本：" + progress + "%");
	}
}
