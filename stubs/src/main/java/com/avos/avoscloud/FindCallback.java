package com.avos.avoscloud;

import java.util.List;

/**
 * Stand-in for the LeanCloud SDK's FindCallback: the objects a query found (null on error), on
 * the main thread.
 */
public abstract class FindCallback<T extends AVObject> {

	public abstract void done(List<T> objects, AVException e);
}
