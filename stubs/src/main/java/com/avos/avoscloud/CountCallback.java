package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's CountCallback: the number of objects a query matches, on the
 * main thread.
 */
public abstract class CountCallback {

	public abstract void done(int count, AVException e);
}
