package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's RequestMobileCodeCallback: told on the main thread when the
 * SMS code was requested (e is null when it was sent).
 */
public abstract class RequestMobileCodeCallback {

	public abstract void done(AVException e);
}
