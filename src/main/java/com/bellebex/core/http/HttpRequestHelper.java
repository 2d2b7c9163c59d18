/*
 * Sends one request synchronously and passes the status and body to a ResponseHandler. Parameters
 * are URL-encoded in the wrapper's sorted order. I/O failures become NETWORK_ERROR, while
 * LibExceptions thrown by the handler pass through unchanged.
 */
package com.bellebex.core.http;

import com.bellebex.core.LibException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 用 HttpURLConnection 发送请求：GET 的参数放在查询串里，POST 的参数以表单提交，均为 UTF-8。
 */
public class HttpRequestHelper {

	public static String execute(HttpRequestWrapper wrapper, ResponseHandler handler)
			throws LibException {
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, Object> entry : wrapper.getParameters().entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			boolean isGet = wrapper.getMethod() == HttpMethod.GET;
			String url = wrapper.getUrl();
			if (isGet && query.length() > 0) {
				// An address that already has a query gets the parameters after '&': /x?a=1 with
				// b=2 becomes /x?a=1&b=2.
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(wrapper.getMethod().name());
			if (!isGet) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			int statusCode = conn.getResponseCode();
			// A status of 400 or above is read from the error stream, which can be null; the body
			// then reaches the handler empty.
			InputStream is = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = "";
			if (is != null) {
				body = new String(is.readAllBytes(), "UTF-8");
				is.close();
			}
			return handler.handleResponse(statusCode, body);
		} catch (IOException e) {
			// This also covers malformed URLs and timeouts, because those are IOException
			// subclasses.
			throw new LibException(LibException.NETWORK_ERROR, e);
		}
	}
}
