/*
 * Stand-in for the QQ sign-in SDK's IUiListener: the callback of Tencent.login(), with the methods
 * its callers override. The stand-in Tencent only ever calls onComplete.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
