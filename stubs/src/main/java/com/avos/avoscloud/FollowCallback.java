package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's FollowCallback: the follow relation written by a follow
 * (null for an unfollow or on error), on the main thread.
 */
public abstract class FollowCallback {

	public abstract void done(AVObject object, AVException e);
}
