package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

/**
 * Stand-in for the LeanCloud IM SDK's AVIMClientCallback: told the opened client, or the error.
 */
public abstract class AVIMClientCallback {

	public abstract void done(AVIMClient client, AVIMException e);
}
