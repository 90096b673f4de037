package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's SignUpCallback: told on the main thread when a sign-up ended
 * (e is null on success).
 */
public abstract class SignUpCallback {

	public abstract void done(AVException e);
}
