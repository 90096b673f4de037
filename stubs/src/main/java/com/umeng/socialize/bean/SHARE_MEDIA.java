package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms the code shares to, each with the
 * word the share board shows for it.
 */
public enum SHARE_MEDIA {
	SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

	private final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}

	public String getShowWord() {
		return showWord;
	}
}
