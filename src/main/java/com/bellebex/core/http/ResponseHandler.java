/*
 * Callback invoked by HttpRequestHelper; it may throw LibException to reject a response.
 */
package com.bellebex.core.http;

import com.bellebex.core.LibException;

/**
 * 把 HTTP 回答（状态码和正文）变成结果文字。
 */
public interface ResponseHandler {
	public String handleResponse(int statusCode, String body) throws LibException;
}
