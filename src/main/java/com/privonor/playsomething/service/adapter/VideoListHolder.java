/*
 * Holds the icon, title and content views of one video row, together with the last thumbnail
 * bitmap and the URL it belongs to. VideoListAdapter reuses mBitmap only when mBitmapUrl equals
 * the row's current thumbnail URL, so the two must be kept as a pair.
 */
package com.privonor.playsomething.service.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.playsomething.R;

public class VideoListHolder extends BaseHolder {
	//缩略图
	ImageView mIvIcon = null;
	//标题
	TextView mTvTitle = null;
	//内容
	TextView mTvContent = null;
	// bitmap
	Bitmap mBitmap = null;
	// bitmapURL
	String mBitmapUrl = null;
	
	/**
	 * 构造函数
	 * @param convertView
	 */
	public VideoListHolder(View convertView)
	{
		super(convertView);
		
		mIvIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
		mTvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
		mTvContent = (TextView)convertView.findViewById(R.id.tvContent);
	}

	/**
	 * 获取bitmap
	 * @return
	 */
	public Bitmap getBitmap()
	{
		return mBitmap;
	}
	
	/**
	 * 设置bitmap
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap)
	{
		// Set this only together with the matching URL, or a recycled row may show another video's
		// thumbnail.
		this.mBitmap = bitmap;
	}
	
	/**
	 * 获取bitmapURL
	 * @return
	 */
	public String getBitmapUrl()
	{
		return this.mBitmapUrl;
	}
	
	/**
	 * 设置bitmapURL
	 * 
	 * @param bitmapUrl
	 */
	public void setBitmapUrl(String bitmapUrl)
	{
		this.mBitmapUrl = bitmapUrl;
	}

	
	
	@Override
	public void reset() {
		
	}

	@Override
	public void recycle() {
		
	}
	

}
