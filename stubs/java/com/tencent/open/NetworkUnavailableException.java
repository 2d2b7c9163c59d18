/*
 * Stand-in for the QQ sign-in SDK's NetworkUnavailableException (no network for a request), the
 * type IRequestListener.onNetworkUnavailableException receives.
 */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;
}
