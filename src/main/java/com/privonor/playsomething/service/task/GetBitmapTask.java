/*
 * Downloads an image in the background and shows it either in a given ImageView or in a video list
 * row. One constructor fixes the URL and the target view. The other reads the URL from the row
 * holder, stores the bitmap in that holder and refreshes the adapter. Images taller than they are
 * wide are turned 90 degrees.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.privonor.playsomething.service.adapter.VideoListAdapter;
import com.privonor.playsomething.service.adapter.VideoListHolder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetBitmapTask extends AsyncTask<Void, Void, Bitmap> {

	private Context mContext = null;
	private VideoListAdapter mAdapter = null;
	private VideoListHolder mHolder = null;
	private String mUrl = null;
	private ImageView mImageView = null;
	
	public GetBitmapTask(Context context, 
			ImageView imageView, String url) {
		
		mContext = context;
		mImageView = imageView;
		mUrl = url;
	}
	
	public GetBitmapTask(Context context, 
			VideoListAdapter adapter, VideoListHolder holder) {
		
		mContext = context;
		mHolder = holder;
		mAdapter = adapter;
	}
	

	@Override
	protected Bitmap doInBackground(Void... params) {

		String url = null;
		if(mUrl != null) {
			url = mUrl;
		}
		
		// A holder's URL replaces any fixed URL. Each constructor sets only one of the two, so
		// only one applies.
		if(mHolder != null) {
			url = mHolder.getBitmapUrl();
		}
		
		Bitmap bitmap = getHttpBitmap(url);
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		
		if(mHolder != null) {
			mHolder.setBitmap(bitmap);
		}
		
		// The adapter is told its data changed so the list redraws with the holder's new bitmap.
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		if(mImageView != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}
	
	private Bitmap getHttpBitmap(String url) {
		
		Bitmap bitmap = null;
		
		try {   
			URL myFileURL = new URL(url);   
			
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();   
			// Connecting is limited to 6 seconds. Any failure, including a null URL, is printed
			// and leaves the bitmap null.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);   
			conn.setUseCaches(false);   
			
			InputStream is = conn.getInputStream();   
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}catch(Exception e){
			e.printStackTrace();
		}  
		
		if(bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// Example: a 300 by 400 image becomes 400 by 300, while an image with equal sides is
			// kept as it is.
			if(h > w) {
				Matrix matrix = new Matrix();
				matrix.setRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			}
		}
		return bitmap;
	}

}
