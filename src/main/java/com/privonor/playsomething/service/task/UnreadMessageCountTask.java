package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.api.AccountService;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.common.Util;

/**
 * Reads the signed-in user's unread message count and shows it in the view set with setTextView;
 * the view is hidden when there is none or the call fails.
 */
public class UnreadMessageCountTask extends AsyncTask<Void, Void, Integer> {
	private Context mContext = null;
	private TextView mTextView = null;

	public UnreadMessageCountTask(Context context) {
		mContext = context;
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Authorization auth = Util.getAuthorization(mContext);
		AccountService accountService = ApiFactory.getAccountService(auth);
		try {
			return accountService.getUnreadCount();
		} catch (LibException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mTextView == null) {
			return;
		}
		if (result != null && result > 0) {
			mTextView.setText(String.valueOf(result));
			mTextView.setVisibility(View.VISIBLE);
		} else {
			mTextView.setVisibility(View.GONE);
		}
	}
}
