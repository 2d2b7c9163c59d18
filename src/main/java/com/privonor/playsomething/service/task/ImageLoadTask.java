/*
 * Puts a url's bitmap into one ImageView. It uses the shared ImageCache when an entry with a
 * non-null bitmap exists; otherwise it downloads the bitmap in the background, caches it and sets
 * it in onPostExecute.
 */
package com.privonor.playsomething.service.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bellebex.core.util.StringUtil;
import com.bellebex.util.ImageUtil;
import com.privonor.playsomething.service.cache.CachedImage;
import com.privonor.playsomething.service.cache.CachedImageKey;
import com.privonor.playsomething.service.cache.ImageCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
	private Logger logger = LoggerFactory.getLogger(getClass());
	private ImageView ivImage;
	private String url;
	private Bitmap bitmap;
	
	private ImageCache imageCache;
	private CachedImageKey cachedImageKey;
	private CachedImage cachedImage;
	
	public ImageLoadTask(ImageView imageView, String url) {
		ivImage = imageView;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (StringUtil.isEmpty(url)) {
			cancel(true);
		} else {		
			// The ImageView must be non-null, since its context opens the cache here.
			imageCache = ImageCache.getInstance(ivImage.getContext());
			cachedImageKey = new CachedImageKey(url, 4);
			if (imageCache.containsKey(cachedImageKey)) {
				cachedImage = imageCache.get(cachedImageKey);
				bitmap = cachedImage.getBitmap();
				if (bitmap != null) {
					ivImage.setImageBitmap(bitmap);
					// Cancelling after a hit keeps the download and onPostExecute from running, so
					// the bitmap is not set twice.
					cancel(true);
				}
			}
		}		
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			bitmap = ImageUtil.getBitmapByUrl(url);
			cachedImage = new CachedImage(bitmap);
			imageCache.put(cachedImageKey, cachedImage);
		} catch (Exception e) {
			logger.debug("error", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (bitmap != null) {
			ivImage.setImageBitmap(bitmap);
		}
	}
}
