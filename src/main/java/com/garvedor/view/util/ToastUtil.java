/*
 * Shows short messages in three forms: plain Toasts, a custom Toast with an icon above one line of
 * white text, and a single "waiting" panel. The waiting panel holds a spinner and text, is added
 * straight to the WindowManager, and stays until hideWaiting. A background thread appends cycling
 * dots to its text through a Handler. Static state ties showWaiting to hideWaiting, so each
 * showWaiting must be followed by hideWaiting before the next one. Toasts use
 * NEApplication.context, while the panel uses NEApplication.subContext.
 */
package com.garvedor.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvedor.NEApplication;
import com.garvedor.androidclient.R;

public class ToastUtil {

	/**
	 * The panel currently in the window, or null. The dot thread stops once this no longer refers
	 * to its own root.
	 */
	private static volatile View waitView;
	/**
	 * The dot suffix, written by the dot thread and read by the runnable it posts to the Handler.
	 */
	private static String add = "";
	/**
	 * Set true by each showWaiting and cleared by hideWaiting while a panel is attached.
	 */
	private static volatile Boolean waitFlag = false;

	public static void show(Context c, String text) {
		Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(String text) {
		Toast.makeText(NEApplication.context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showCenter(String text) {
		Toast toast = Toast.makeText(NEApplication.context, text,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showOk() {
		ToastUtil.getView("操作成功", R.drawable.toast_ok);
	}

	public static void showOk(String info) {
		ToastUtil.getView(info, R.drawable.toast_ok);
	}

	public static void showError() {
		ToastUtil.getView("操作失败", R.drawable.toast_no);
	}

	public static void showError(String info) {
		ToastUtil.getView(info, R.drawable.toast_no);
	}

	public static void showWaiting() {
		ToastUtil.getWaitView("加载中");
	}

	public static void showWaiting(String info) {
		ToastUtil.getWaitView(info);
	}

	public static void hideWaiting() {
		ToastUtil.removeWaitView();
	}

	@SuppressLint("NewApi")
	private static void getView(String text, int resId) {
		LinearLayout root = new LinearLayout(NEApplication.context);
		// Sizes below are in dp multiplied by the density. At density 2, the icon is 160 px
		// square, the text is 240 px wide and the corners have a 20 px radius.
		float desity = ViewUtil.getScrennDensity();
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		root.setBackgroundColor(Color.argb(150, 50, 50, 50));
		PaintDrawable paintDrawable = new PaintDrawable(Color.argb(150, 50, 50,
				50));
		paintDrawable.setCornerRadius(10 * desity);
		// setBackground exists only from API 16, so older versions take the deprecated
		// setBackgroundDrawable. Both replace the plain color set just above with the rounded
		// drawable.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			root.setBackground(paintDrawable);
		} else {
			root.setBackgroundDrawable(paintDrawable);
		}
		ImageView img = new ImageView(NEApplication.context);
		img.setImageResource(resId);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				(int) (80 * desity), (int) (80 * desity));
		param.topMargin = (int) (10 * desity);
		param.bottomMargin = (int) (5 * desity);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		img.setLayoutParams(param);
		TextView textView = new TextView(NEApplication.context);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				(int) (120 * desity), LayoutParams.WRAP_CONTENT);
		param1.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(param1);
		// The text box is fixed at 120 dp, so text longer than one line at that width is cut.
		textView.setSingleLine();
		textView.setPadding((int) (5 * desity), 0, (int) (5 * desity),
				(int) (10 * desity));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setText(text);

		root.addView(img);
		root.addView(textView);
		Toast toast = new Toast(NEApplication.context);
		toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0,
				0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(root);
		toast.show();
	}

	@SuppressLint("NewApi")
	private static void getWaitView(String text) {
		// Only one waiting panel may exist, so a second showWaiting without hideWaiting throws.
		if (waitView != null) {
			throw new IllegalStateException("A WaitView has already exist!");
		}
		// A window added through WindowManager has no timeout, unlike a Toast, so it stays until
		// removeWaitView removes it.
		WindowManager wm = (WindowManager) NEApplication.subContext
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		float desity = ViewUtil.getScrennDensity();
		params.format = PixelFormat.TRANSPARENT;
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.windowAnimations = android.R.style.Animation_Toast;
		// The screen keeps the keys, so Back reaches it and hides this view.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		LinearLayout root = new LinearLayout(NEApplication.subContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		root.setBackgroundColor(Color.argb(150, 50, 50, 50));
		PaintDrawable paintDrawable = new PaintDrawable(Color.argb(150, 50, 50,
				50));
		paintDrawable.setCornerRadius(10 * desity);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			root.setBackground(paintDrawable);
		} else {
			root.setBackgroundDrawable(paintDrawable);
		}
		ProgressBar img = new ProgressBar(NEApplication.subContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				(int) (80 * desity), (int) (80 * desity));
		param.topMargin = (int) (10 * desity);
		param.bottomMargin = (int) (5 * desity);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		img.setLayoutParams(param);
		final TextView textView = new TextView(NEApplication.subContext);

		LinearLayout.LayoutParams paramt = new LinearLayout.LayoutParams(
				(int) (120 * desity), LayoutParams.WRAP_CONTENT);
		paramt.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(paramt);
		textView.setSingleLine();
		textView.setPadding((int) (5 * desity), 0, (int) (5 * desity),
				(int) (10 * desity));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setText(text);

		root.addView(img);
		root.addView(textView);
		waitView = root;
		wm.addView(root, params);
		// The Handler binds to the calling thread's Looper, so showWaiting must run on a thread
		// that has one, such as the main thread. The posted setText calls then run on that thread.
		final Handler handler = new Handler();
		waitFlag = true;
		// Animates trailing dots after the text until this view is removed; a later view has its
		// own thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int i = 0;
				// The counter cycles 1, 2, 3, then resets, giving ".", "..", "..." and repeating,
				// with one step every 800 ms.
				while (waitFlag && waitView == root) {
					i++;
					if (i == 1) {
						add = ".";
					} else if (i == 2) {
						add = "..";
					} else if (i == 3) {
						i = 0;
						add = "...";
					}
					try {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// The view is changed only inside the posted runnable, on the
								// Handler's thread. The thread captures the original text, so each
								// step shows that text plus the current dots.
								textView.setText(text + add);
							}
						});
						Thread.sleep(800);
					} catch (InterruptedException e) {
						// An interrupt is only logged, and the loop keeps running while its
						// condition holds.
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * Does nothing when no panel is shown. Otherwise it detaches the panel if it is attached and
	 * clears the reference either way, so a later showWaiting will not throw.
	 */
	private static void removeWaitView() {
		WindowManager wm = (WindowManager) NEApplication.subContext
				.getSystemService(Context.WINDOW_SERVICE);
		if (waitView != null) {
			if (waitView.getParent() != null) {
				// Clearing the flag (and the reference below) ends the dot thread at its next loop
				// check, within about 800 ms.
				waitFlag = false;
				wm.removeView(waitView);
			}
			waitView = null;
		}
	}

}
