package com.obvetor.axon.common.http.volleyImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.obvetor.axon.common.util.helper.android.util.LogHelper;

/**
 * Loads network images through one Volley ImageLoader whose bitmaps stay in a memory cache.
 * init makes a new loader at each start of the application; getInstance serves it for NetworkImageView.
 */
public class ImageCacheManager {

	private static final String TAG = "ImageCacheManager";

	private static ImageCacheManager mInstance;

	private final ImageLoader mImageLoader;

	private ImageCacheManager(Context context) {
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
	}

	public static synchronized void init(Context context) {
		mInstance = new ImageCacheManager(context.getApplicationContext());
	}

	public static ImageCacheManager getInstance() {
		return mInstance;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * Fetches the image at url (from the cache when it is there) for the listener. A missing
	 * address (null, "" or the text "null") goes straight to onErrorResponse. Call on the main
	 * thread.
	 */
	public static void getNetImage(String url, final ImageResponseListener listener) {
		if (url == null || url.length() == 0 || "null".equals(url)) {
			listener.onErrorResponse(new VolleyError("no image address: " + url));
			return;
		}
		getInstance().mImageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// The immediate call of an image not yet cached carries no bitmap.
				if (response.getBitmap() != null) {
					listener.onSuccessResponse(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Receives one image of getNetImage. Failures are logged unless a subclass does more.
	 */
	public static abstract class ImageResponseListener {

		public abstract void onSuccessResponse(Bitmap bitmap);

		public void onErrorResponse(VolleyError error) {
			LogHelper.logE(TAG, error.getMessage());
		}
	}

	/**
	 * Bitmaps by request key, at most an eighth of the memory the VM may use.
	 */
	private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

		BitmapLruCache() {
			super((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
