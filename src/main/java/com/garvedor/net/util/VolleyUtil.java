package com.garvedor.net.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the application, and an image loader on it that keeps decoded
 * images in memory.
 */
public class VolleyUtil {

	private static VolleyUtil instance;

	private Context appContext;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	private VolleyUtil(Context appContext) {
		this.appContext = appContext;
		requestQueue = Volley.newRequestQueue(appContext);
		// An eighth of the heap, counted in kilobytes.
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount() / 1024;
				}
			};

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	/**
	 * The instance of this application. A new application (as in tests) gets a new queue and the
	 * old one is stopped.
	 */
	public static synchronized VolleyUtil getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			if (instance != null) {
				instance.requestQueue.stop();
			}
			instance = new VolleyUtil(appContext);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		requestQueue.add(req);
	}
}
