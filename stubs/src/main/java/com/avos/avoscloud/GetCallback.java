package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's GetCallback: the object fetched by id (null on error), on the
 * main thread.
 */
public abstract class GetCallback<T extends AVObject> {

	public abstract void done(T object, AVException e);
}
