package com.privonor.playsomething.service.cache;

import android.graphics.Bitmap;

/**
 * One entry of ImageCache; the bitmap may be null when its load failed.
 */
public class CachedImage {
	private Bitmap bitmap;

	public CachedImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
