package com.privonor.playsomething.service.cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The images loaded in this process, shared by the image tasks: they read it on the main thread
 * and fill it from their worker threads.
 */
public class ImageCache {
	private static ImageCache instance = null;
	private final Map<CachedImageKey, CachedImage> images = new ConcurrentHashMap<CachedImageKey, CachedImage>();

	private ImageCache() {
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public boolean containsKey(CachedImageKey key) {
		return images.containsKey(key);
	}

	public CachedImage get(CachedImageKey key) {
		return images.get(key);
	}

	public void put(CachedImageKey key, CachedImage image) {
		images.put(key, image);
	}
}
