/*
 * Stand-in for the QQ sign-in SDK's HttpStatusException (a request answered with a bad HTTP
 * status), the type IRequestListener.onHttpStatusException receives.
 */
package com.tencent.open;

public class HttpStatusException extends Exception {
	private static final long serialVersionUID = 1L;
}
