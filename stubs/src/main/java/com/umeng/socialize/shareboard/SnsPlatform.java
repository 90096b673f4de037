package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's SnsPlatform: one entry of the share board.
 */
public class SnsPlatform {

	public String mKeyword;
	public String mShowWord;

	public SnsPlatform(SHARE_MEDIA media) {
		mKeyword = media.name();
		mShowWord = media.getShowWord();
	}
}
