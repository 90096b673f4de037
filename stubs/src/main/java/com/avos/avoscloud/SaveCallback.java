package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's SaveCallback: told on the main thread when a save ended
 * (e is null on success).
 */
public abstract class SaveCallback {

	public abstract void done(AVException e);
}
