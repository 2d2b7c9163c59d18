/*
 * Shared plumbing for the server's services. Subclasses build a wrapper, call sign last, execute
 * with one of the two handlers, convert the JSON and, for paged calls, update Paging. auth is read
 * at signing time.
 */
package com.bellebex.core.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.http.HttpRequestWrapper;
import com.bellebex.core.http.ResponseHandler;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.StringUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * 自有接口服务的基类：服务器地址、签名、回答处理和分页更新。
 */
public abstract class BaseSelfService {
	protected static final String API_SERVER = "http://api.guide.example";

	protected Authorization auth;
	/**
	 * The same instance as JsonEntityConverter.GSON, so field naming and dates match the
	 * converters.
	 */
	protected Gson gson = JsonEntityConverter.GSON;

	/**
	 * 回答正文原样作为文字
	 */
	protected ResponseHandler responseHandler = new ResponseHandler() {
		@Override
		public String handleResponse(int statusCode, String body) {
			return body;
		}
	};

	/**
	 * 回答正文作为文字；服务器的错误回答 {"errorCode":n,"errorDescr":"…"} 变成带同样错误码和文字的 LibException
	 */
	protected ResponseHandler responseHandlerExt = new ResponseHandler() {
		@Override
		public String handleResponse(int statusCode, String body) throws LibException {
			// Only exactly 200 counts as success; any other code, 201 included, is parsed as an
			// error body.
			if (statusCode == 200) {
				return body;
			}
			try {
				JsonObject error = JsonParser.parseString(body).getAsJsonObject();
				// The LibException thrown here is checked, not a RuntimeException, so it passes
				// the catch below. A malformed body, a non-object or a missing key throws a
				// runtime error instead, and that error becomes DATA_ERROR.
				throw new LibException(error.get("errorCode").getAsInt(),
						error.get("errorDescr").getAsString());
			} catch (RuntimeException e) {
				throw new LibException(LibException.DATA_ERROR, e);
			}
		}
	};

	public BaseSelfService(Authorization auth) {
		this.auth = auth;
	}

	/**
	 * 加上保存的 access token，再对全部参数（按名字排序，name=value 以 & 相连）取 MD5 作为 sign 参数
	 */
	protected void sign(HttpRequestWrapper httpRequestWrapper) {
		// Run sign after every other parameter has been added, because a second call would hash
		// the first sign too.
		if (auth != null && StringUtil.isNotEmpty(auth.getAccessToken())) {
			httpRequestWrapper.addParameter("accessToken", auth.getAccessToken());
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Object> entry : httpRequestWrapper.getParameters().entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			// Example: keyword abc, pageIndex 1, pageSize 10 and token t give the text
			// accessToken=t&keyword=abc&pageIndex=1&pageSize=10.
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			// BigInteger drops leading zeros, so %032x pads the hex back to 32 digits.
			httpRequestWrapper.addParameter("sign", String.format("%032x", new BigInteger(1, digest)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * JSON 对象整体作为一个参数 data 发送
	 */
	protected void handleWrapper(HttpRequestWrapper httpRequestWrapper, JsonObject jsonObj) {
		// Call this before sign so that the data text is covered by the signature.
		httpRequestWrapper.addParameter("data", jsonObj.toString());
	}

	/**
	 * 返回的一页比页大小短时，就是最后一页
	 */
	protected void updatePaging(List<?> list, Paging<?> paging) {
		// With size 10, a page of 7 items is the last page. A page of 10 items is not, even if
		// nothing follows; the next, empty page then marks the end.
		paging.setLastPage(list == null || list.size() < paging.getPageSize());
	}
}
