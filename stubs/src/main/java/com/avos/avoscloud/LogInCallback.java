package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's LogInCallback: the logged-in user (null on error), on the main
 * thread.
 */
public abstract class LogInCallback<T extends AVUser> {

	public abstract void done(T user, AVException e);
}
