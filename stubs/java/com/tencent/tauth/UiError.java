/*
 * Stand-in for the QQ sign-in SDK's UiError: the type IUiListener.onError receives. The stand-in
 * Tencent never fails a sign-in, so nothing makes one.
 */
package com.tencent.tauth;

public class UiError {
}
