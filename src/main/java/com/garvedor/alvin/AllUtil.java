package com.garvedor.alvin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.avos.avoscloud.AVException;

import java.util.regex.Pattern;

/**
 * Static helpers: the phone number check, cloud error toasts and debug logs.
 */
public class AllUtil {

	private static final String TAG = "AllUtil";

	/** 11 digits: 1, then 3 to 9, then nine more digits. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobileNumber(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}

	/**
	 * Shows the cloud's message for the error, or a general one with its code when it has none.
	 */
	public static void showAVExceptionMsg(Context context, AVException e) {
		String msg = e.getMessage();
		if (TextUtils.isEmpty(msg)) {
			msg = "操作失败，错误码：" + e.getCode();
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
