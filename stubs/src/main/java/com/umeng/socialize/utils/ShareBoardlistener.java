package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Stand-in for the Umeng share SDK's ShareBoardlistener: told the platform picked on the board.
 */
public interface ShareBoardlistener {

	void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
