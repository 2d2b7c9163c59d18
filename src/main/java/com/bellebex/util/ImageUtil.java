/*
 * Fetches an image over HTTP and decodes it into a Bitmap, wrapping any IOException as a network
 * LibException and disconnecting afterwards.
 */
package com.bellebex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellebex.core.LibException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片读取。
 */
public class ImageUtil {

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * 下载 url 指向的图片并解码；内容不是图片时返回 null。
	 * 地址无效、连接失败或服务器返回错误时抛出 LibException。
	 */
	public static Bitmap getBitmapByUrl(String url) throws LibException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// An error status from the server makes this throw an IOException, which the catch
			// below turns into a LibException.
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new LibException(LibException.NETWORK_ERROR, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
