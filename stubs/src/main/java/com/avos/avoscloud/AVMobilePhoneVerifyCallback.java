package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's AVMobilePhoneVerifyCallback: told on the main thread whether
 * the SMS code was accepted (e is null when it was).
 */
public abstract class AVMobilePhoneVerifyCallback {

	public abstract void done(AVException e);
}
