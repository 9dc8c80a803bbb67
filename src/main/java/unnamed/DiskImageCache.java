/*
 * Stores bitmaps for Volley's ImageLoader in a DiskLruCache directory under the app cache folder.
 * fileKey first reduces each key to file-name characters. putBitmap compresses into a cache editor
 * and then commits or aborts it, and getBitmap decodes from a snapshot. If the cache cannot be
 * opened, both calls do nothing and reads return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DiskImageCache implements ImageLoader.ImageCache {
	private DiskLruCache diskCache;
	private static int bufferSize = 8192;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	public DiskImageCache(Context context, String uniqueName, int maxSize,
			Bitmap.CompressFormat compressFormat, int quality) {
		try {
			String cachePath = context.getCacheDir().getPath();
			// App version 1 and one value per entry, so each key holds a single compressed image
			// at index 0.
			diskCache = DiskLruCache.open(new File(cachePath + File.separator
					+ uniqueName), 1, 1, maxSize);
			this.compressFormat = compressFormat;
			this.quality = quality;
		} catch (IOException e) {
			// On failure diskCache stays null, and compressFormat and quality keep their defaults.
			e.printStackTrace();
		}

	}

	/**
	 * Field initializers run before the constructor body, so the constructor's quality argument
	 * replaces this default whenever the cache opens.
	 */
	private int quality = 70;

	private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException {
		OutputStream out = null;		
		try {
			out = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
			return bitmap.compress(compressFormat, quality, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	// cache keys are reduced to characters usable in file names; DiskLruCache takes at most 64
	private static String fileKey(String key) {
		// Example: "Img/1.PNG" lowercases to "img/1.png" and strips to "img1png". Keys that differ
		// only in case or in stripped characters share one entry.
		key = key.toLowerCase().replaceAll("[^a-z0-9_-]{1,120}", "");
		// A longer key keeps 55 characters plus at most 8 hex digits of its hash, so the result is
		// never longer than 63.
		return key.length() <= 64 ? key : key.substring(0, 55) + Integer.toHexString(key.hashCode());
	}

	@Override
	public final void putBitmap(String key, Bitmap bitmap) {
		DiskLruCache.Editor editor = null;
		try {
			key = fileKey(key);
			editor = diskCache == null ? null : diskCache.edit(key);
			if (editor == null) {
				return;
			}
			if (writeBitmap(bitmap, editor)) {
				diskCache.flush();
				editor.commit();
			} else {
				// Aborting discards the partial write so a later get does not find a broken file.
				editor.abort();
			}
		} catch (IOException e) {
			try {
				if (editor != null) {
					editor.abort();
				}
			} catch (IOException ex) {
			}
		}
	}

	@Override
	public final Bitmap getBitmap(String key) {
		Bitmap bitmap = null;
		DiskLruCache.Snapshot snapshot = null;
		try {
			key = fileKey(key);
			snapshot = diskCache == null ? null : diskCache.get(key);
			if (snapshot == null) {
				return null;
			}
			final InputStream in = snapshot.getInputStream(0);
			if (in != null) {
				final BufferedInputStream buffIn = 
					new BufferedInputStream(in, bufferSize);
				bitmap = BitmapFactory.decodeStream(buffIn);				
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			bitmap = null; // decoding ran out of memory
		}
		finally {
			if (snapshot != null) {
				// Closing the snapshot releases the entry's file even when decoding failed.
				snapshot.close();
			}
		}
		return bitmap;
	}
}
