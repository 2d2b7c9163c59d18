/*
 * Mutable request description. The helper reads the method, URL and parameters, and a service's
 * sign step reads auth and adds parameters before the request is sent.
 */
package com.bellebex.core.http;

import com.bellebex.core.http.auth.Authorization;

import java.util.Map;
import java.util.TreeMap;

/**
 * 一次接口请求：方法、地址、身份和按名字排序的参数（签名依赖这个顺序）。
 */
public class HttpRequestWrapper {
	private HttpMethod method;
	private String url;
	private Authorization auth;
	/**
	 * A TreeMap keeps keys in natural String order, with uppercase letters before lowercase ones;
	 * adding a name twice keeps the last value.
	 */
	private Map<String, Object> parameters = new TreeMap<String, Object>();

	public HttpRequestWrapper(HttpMethod method, String url, Authorization auth) {
		this.method = method;
		this.url = url;
		this.auth = auth;
	}

	/**
	 * 值为 null 的参数不发送
	 */
	public void addParameter(String name, Object value) {
		if (value != null) {
			parameters.put(name, value);
		}
	}

	public HttpMethod getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Authorization getAuth() {
		return auth;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
