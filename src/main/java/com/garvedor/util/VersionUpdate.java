/*
 * Checks a server-side version record and offers to replace the installed app. update runs on a
 * new thread: it reads the installed versionName, fetches a JSON array whose first item is the
 * version code and second the release text, and if the code differs posts NERunnable to
 * NEApplication.subContext's UI thread. NERunnable shows a dialog; accepting downloads the APK to
 * external storage on another thread, streams Update progress events to itself over EventBus,
 * checks package name and signatures against the installed app, then launches the system
 * installer.
 */
package com.garvedor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.garvedor.NEApplication;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;

/***
 * 自动更新
 * 获取服务器上的版本信息，并与当前版本比对判断是否需要更新
 * 
 */
public class VersionUpdate {

	// 在服务器上放置一个json格式的文件给手机进行版本比对
	String url=" ";// 存放版本信息的服务器文件所在地址,
	/**
	 * Both paths are computed from url once, when the object is built, so later changes to url
	 * reach neither.
	 */
	private String SERVER_PATH = "" + url;
	public String APK_PATH = url+".apk";
	private String charset = "UTF-8";
	/**
	 * Connect timeout in milliseconds for the version fetch.
	 */
	private int TIME_OUT = 8000;

	/***
	 * 自动更新执行方法
	 */
	public void update() {
		// 提交到一个线程中执行，
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 读取当前版本
					String ov = getCurrentVersion(NEApplication.context);
					// 读取服务器上的版本
					Versions v = getServerInfo();

					// 如果版本有改变则发送提醒是否需要更新的Dialog, 获取服务器版本信息与本地不同
					if (v == null) {
						// getServerInfo has already toasted its own failure, so a failed fetch
						// shows this message as well.
						NEApplication.subContext
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.show("无法读取版本信息");
									}
								});
					} else if (!ov.equals(v.code)) { // 版本不相同
						// Any inequality prompts, not only a newer server code: installed "1.2"
						// against server "1.1" still shows the dialog.
						NEApplication.subContext.runOnUiThread(new NERunnable(
								v.info));
					}
				} catch (Exception e) {
					// Also reached when versionName is null, since ov.equals then throws.
					e.printStackTrace();
					NEApplication.subContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show("无法读取版本信息");
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 获取本地版本
	 * 
	 * @param context
	 * @return
	 */
	public String getCurrentVersion(Context context) {
		String versionName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// On lookup failure this marker is compared instead, so any server code other than
			// "noversion" brings up the dialog.
			versionName = "noversion";
		}
		return versionName;
	}

	/**
	 * 获取服务器版本号
	 * 
	 * @return
	 */
	public Versions getServerInfo() {

		Versions versions = null;
		try {
			URL url = new URL(SERVER_PATH);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			InputStream in = conn.getInputStream();
			versions = new Versions();
			// Expects a body like ["2.0","notes"]; a non-array body or fewer than two items
			// throws, and the method returns null.
			JSONArray ja = new JSONArray(toString(in));
			versions.code = ja.getString(0);
			versions.info = ja.getString(1);
		} catch (Exception e) {
			e.printStackTrace();
			// Called off the main thread, where a toast cannot be made.
			NEApplication.subContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show("获取版本信息失败");
				}
			});
			versions = null;
		}

		return versions;
	}

	/**
	 * 将输入流读成字符串
	 */
	private String toString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, charset));
			try {
				String line = null;
				// Lines are joined without separators, which leaves JSON intact because line
				// breaks are only whitespace there.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

			} catch (IOException e) {
				// A read error is only logged and the partial text is returned; the finally below
				// still closes the stream.
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * 下载进度
	 * 
	 */
	class Update {

		/**
		 * Progress percentage already formatted with two decimals, e.g. "25.00".
		 */
		String value;
		public Update(String value) {
			this.value = value;
		}
	}

	/**
	 * 显示更新对话框并下载安装
	 * 
	 * 
	 */
	class NERunnable implements Runnable {
		String info;
		/**
		 * Set in downLoadApk before the download thread starts, then read by that thread and by
		 * onEventMainThread.
		 */
		UpdateDialog pd;

		public NERunnable(String info) {
			this.info = info;
		}

		@Override
		public void run() {
			showUpdateDialog(info);
		}

		/**
		 * 显示更新版本
		 * 
		 * @param info
		 */
		private void showUpdateDialog(String info) {
			AlertDialog.Builder builer = new AlertDialog.Builder(
					NEApplication.subContext);
			builer.setTitle("更新内容");
			builer.setMessage(info);

			// 当点确定按钮时从服务器上下载 新的apk 然后安装 install
			builer.setPositiveButton("更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					downLoadApk();
				}
			});
			// 当点取消按钮时关闭对话框
			builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builer.create();
			dialog.show();
		}

		/**
		 * 更新dialog
		 * 
		 * @param update
		 */
		public void onEventMainThread(Update update) {
			// greenrobot EventBus calls onEventMainThread on the main thread for each posted
			// Update while this object is registered, so the dialog is updated there although
			// progress is posted from the download thread.
			pd.setProgress(update.value);
		}

		/***
		 * 从服务器中下载APK
		 */
		private void downLoadApk() {
			// 注册下载进度事件
			EventBus.getDefault().register(this);
			// 自定义更新Dialog
			pd = new UpdateDialog(NEApplication.subContext);
			pd.show();
			// Registration above comes before the thread starts, so no progress event is posted
			// before this object can receive it; the finally unregisters it on success and failure
			// alike.
			new Thread() {
				@Override
				public void run() {
					try {
						File file = getFileFromServer(pd);
						sleep(1000);
						// getFileFromServer returns null when external storage is not mounted;
						// hasSameSignature then returns false, so that case ends in the failure
						// toast.
						if (!hasSameSignature(file)) {
							throw new IOException("签名校验失败");
						}
						installApk(file);
						pd.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						pd.dismiss();
						// A toast needs the main thread.
						NEApplication.subContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show("下载失败");
							}
						});
					} finally {
						EventBus.getDefault().unregister(NERunnable.this);
					}

				}
			}.start();
		}

		// 从服务器获取安装文件
		private File getFileFromServer(UpdateDialog pd) throws Exception {
			// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				URL url = new URL(APK_PATH);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				// 获取到文件的大小
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// 外部存储中的安装文件
				File file = new File(Environment.getExternalStorageDirectory(),
						"updata.apk");
				// The file name is fixed, so each download overwrites the previous updata.apk.
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				try {
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						// Example: 512 of 2048 bytes read gives f = 25.0 and an event carrying
						// "25.00"; one event is posted per buffer read.
						float f = total * 100.0f / length;
						// 通过EventBus发送下载进度
						EventBus.getDefault().post(new Update(String.format("%.2f", f)));
					}
				} finally {
					fos.close();
					bis.close();
					is.close();
				}
				return file;
			} else {
				return null;
			}
		}

		// 校验安装包与当前应用的包名和签名是否一致
		private boolean hasSameSignature(File file) {
			if (file == null) {
				return false;
			}
			try {
				PackageManager pm = NEApplication.context.getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
						PackageManager.GET_SIGNATURES);
				PackageInfo installed = pm.getPackageInfo(
						NEApplication.context.getPackageName(),
						PackageManager.GET_SIGNATURES);
				// An archive that cannot be parsed yields null from getPackageArchiveInfo, which
				// counts as a mismatch.
				if (archive == null || archive.signatures == null
						|| archive.signatures.length == 0
						|| installed.signatures == null) {
					return false;
				}
				if (!installed.packageName.equals(archive.packageName)) {
					return false;
				}
				// Arrays.equals compares the signatures pairwise in order, so both sets must match
				// element for element.
				return Arrays.equals(archive.signatures, installed.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		}

		// 安装apk
		private void installApk(File file) {
			Intent intent = new Intent();
			// 执行动作
			intent.setAction(Intent.ACTION_VIEW);
			// 执行的数据类型
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// ACTION_VIEW with the package-archive MIME type hands the file to the system
			// installer; the activity is then finished.
			NEApplication.subContext.startActivity(intent);
			NEApplication.subContext.finish();
		}
	}

}
