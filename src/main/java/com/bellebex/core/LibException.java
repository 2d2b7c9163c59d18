/*
 * Checked exception with an integer code. Its message is the given text or a default text for the
 * code, so getMessage and getErrorDescr are never null for instances built through these
 * constructors.
 */
package com.bellebex.core;

/**
 * 客户端库异常：错误码加说明文字。服务器的错误回答带着它自己的错误码和文字。
 */
public class LibException extends Exception {

	private static final long serialVersionUID = 4379183624930227701L;

	/** 网络连接失败 */
	public static final int NETWORK_ERROR = 1;
	/** 服务器返回的数据无法解析 */
	public static final int DATA_ERROR = 2;
	/** 参数缺失或错误 */
	public static final int ARGUMENT_ERROR = 3;

	private int errorCode;

	public LibException(int errorCode) {
		this(errorCode, null, null);
	}

	public LibException(int errorCode, String errorDescr) {
		this(errorCode, errorDescr, null);
	}

	public LibException(int errorCode, Throwable cause) {
		this(errorCode, null, cause);
	}

	private LibException(int errorCode, String errorDescr, Throwable cause) {
		// A null text falls back to describe: code 2 without text gets the data-error wording, and
		// an unlisted code such as 7 gets the unknown-error wording with the number appended.
		super(errorDescr != null ? errorDescr : describe(errorCode), cause);
		this.errorCode = errorCode;
	}

	private static String describe(int errorCode) {
		switch (errorCode) {
		case NETWORK_ERROR:
			return "网络连接失败";
		case DATA_ERROR:
			return "服务器返回的数据有误";
		case ARGUMENT_ERROR:
			return "参数缺失或错误";
		default:
			return "未知错误(" + errorCode + ")";
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescr() {
		return getMessage();
	}
}
