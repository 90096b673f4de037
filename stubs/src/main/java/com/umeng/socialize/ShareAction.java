package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for the Umeng share SDK's ShareAction. No share service or platform app exists here:
 * open() offers the display list as a choice and tells the board listener the pick; share() tells
 * its listener through onError that the platform's app is not available.
 */
public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareBoardlistener boardListener;
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setContentList(ShareContent... contents) {
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	/** Shows the share board: one row per platform of the display list. */
	public void open() {
		String[] words = new String[displayList.length];
		for (int i = 0; i < displayList.length; i++) {
			words[i] = displayList[i].getShowWord();
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(words, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SHARE_MEDIA media = displayList[which];
						boardListener.onclick(new SnsPlatform(media), media);
					}
				}).show();
	}

	public void share() {
		callback.onError(platform, new Throwable(platform.getShowWord() + "客户端不可用，无法分享"));
	}
}
