/*
 * Marks one message, given by id as the first execute argument, as read for the user in the
 * background. Failures are only printed and no result reaches the UI.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.api.AccountService;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.common.Util;

public class SetMessageReadTask extends AsyncTask<String, Void, Void> {
	private Context mContext = null;
	
	public SetMessageReadTask(Context context) {
		mContext = context;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		// With no argument this throws before any request is made.
		String messageId = params[0];
		Authorization auth = Util.getAuthorization(mContext);
		AccountService accountService = ApiFactory.getAccountService(auth);
		try {
			accountService.setReaded(messageId);
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		return null;
	}


}
