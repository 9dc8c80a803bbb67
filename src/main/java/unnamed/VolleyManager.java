/*
 * Static holder for one Volley request queue and an image loader backed by a disk cache named
 * "photos". init must run first, because getImageLoader throws IllegalStateException until it has.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class VolleyManager {

	private static ImageLoader imageLoader;
	private static RequestQueue requestQueue;
	/**
	 * 10485760 is 10 × 1024 × 1024.
	 */
	private static int diskCacheSize = 10485760;
	private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	private static Context appContext;

	public static void init(Context c) {
		// Only the application context is kept, so the static fields hold no reference to a passed
		// Activity.
		VolleyManager.appContext = c.getApplicationContext();
		VolleyManager.requestQueue = Volley.newRequestQueue(c
				.getApplicationContext());
		VolleyManager.imageLoader = new ImageLoader(
				VolleyManager.requestQueue, new DiskImageCache(c, "photos",
						diskCacheSize, compressFormat, 100));
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue != null ? requestQueue : Volley
				.newRequestQueue(appContext);
	}

	public static ImageLoader getImageLoader() {
		if (imageLoader == null) {
			throw new IllegalStateException("ImageLoader not initialized");
		}
		return imageLoader;
	}
}
