package com.garvedor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the contexts the static helpers use and sets up the cloud and the image
 * loader once per process.
 */
public class NEApplication extends Application {
	/** The application context, for toasts and package queries. */
	public static Context context;
	/** The activity resumed most recently; the base activities set it in onResume. */
	public static Activity subContext;
	public static NEApplication ctx;
	/** Debug output of the chat library. */
	public static boolean avos_debug = false;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		ctx = this;
		AVOSCloud.initialize(this, "appId", "appKey");
		// The loader is a process-wide singleton: a new Application (as in tests) replaces the
		// configuration of the one before.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}
}
