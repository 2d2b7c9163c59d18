/*
 * Shows an image from a url on either a View, always as its background, or an ImageView, as its
 * picture or its background, and checks the shared ImageCache first. onPreExecute serves a cache
 * hit and cancels the task; otherwise doInBackground downloads and caches the bitmap and
 * onPostExecute applies it. Each constructor fills only one of the two targets. setIsBackGround
 * must be called before execute, because onPreExecute already reads the flag.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bellebex.core.LibException;
import com.bellebex.core.util.StringUtil;
import com.bellebex.util.ImageUtil;
import com.privonor.playsomething.service.cache.CachedImage;
import com.privonor.playsomething.service.cache.CachedImageKey;
import com.privonor.playsomething.service.cache.ImageCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageLoad4HeadTask extends AsyncTask<Void, Void, Void>{	
	private Logger logger = LoggerFactory.getLogger(getClass());
	private Context mContext = null;
	private View mView = null;
	private boolean mIsBackground = false;
	private ImageView ivImage;
	private String url;
	private Bitmap bitmap;
	
	private ImageCache imageCache;
	private CachedImageKey cachedImageKey;
	private CachedImage cachedImage;
	
	public ImageLoad4HeadTask(View view, String url) {
		mView = view;
		this.url = url;
		mContext = mView.getContext();
	}
	
	public ImageLoad4HeadTask(ImageView imageView, String url) {
		ivImage = imageView;
		this.url = url;
		mContext = ivImage.getContext();
	}
	
	public void setIsBackGround(boolean isBackground) {
		mIsBackground = isBackground;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// An empty url cancels at once, so the cache fields stay unset. With the task cancelled
		// before it starts, doInBackground does not run and onCancelled replaces onPostExecute.
		if (StringUtil.isEmpty(url)) {
			cancel(true);
		} else {		
			imageCache = ImageCache.getInstance(mContext);
			cachedImageKey = new CachedImageKey(url, 1);
			if (imageCache.containsKey(cachedImageKey)) {
				cachedImage = imageCache.get(cachedImageKey);
				bitmap = cachedImage.getBitmap();
				// A cached entry whose bitmap is null counts as a miss: the task is not cancelled
				// and the image is fetched again.
				if (bitmap != null) {
					if (ivImage != null) {
						if (mIsBackground) {
							@SuppressWarnings("deprecation")
							BitmapDrawable bd = new BitmapDrawable(bitmap);
							ivImage.setBackgroundDrawable(bd);
						} else {
							ivImage.setImageBitmap(bitmap);
						}
					}
					// A plain View always gets the image as its background, as after a fetch.
					if (mView != null) {
						@SuppressWarnings("deprecation")
						BitmapDrawable bd = new BitmapDrawable(bitmap);
						mView.setBackgroundDrawable(bd);
					}
					cancel(true);
				}
			}
		}		
	}

	@Override
	protected Void doInBackground(Void... params) {
		logger.debug("Get Header image from remote!");
		try {
			// If the download throws, bitmap stays null and onPostExecute leaves both views
			// unchanged.
			bitmap = ImageUtil.getBitmapByUrl(url);
			// A null bitmap returned without an exception is still cached, and the next
			// onPreExecute treats that entry as a miss.
			cachedImage = new CachedImage(bitmap);
			imageCache.put(cachedImageKey, cachedImage);
		} catch (LibException e) {
			logger.debug("error", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (bitmap != null) {
			if (ivImage != null) {
				if (mIsBackground) {
					@SuppressWarnings("deprecation")
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					ivImage.setBackgroundDrawable(bd);
				} else {
					ivImage.setImageBitmap(bitmap);
				}				
			}
			if (mView != null) {
				@SuppressWarnings("deprecation")
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				mView.setBackgroundDrawable(bd);
			}
		}
		
	}
}
