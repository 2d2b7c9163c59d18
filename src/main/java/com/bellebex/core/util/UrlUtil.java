package com.bellebex.core.util;

public class UrlUtil {

	/**
	 * URL 路径的最后一段，例如 http://host/apk/game.apk?v=2 得到 game.apk
	 */
	public static String getFileName(String url) {
		String path = url.split("[?#]")[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
