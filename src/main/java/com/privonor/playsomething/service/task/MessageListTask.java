/*
 * Loads the first page of the user's messages in the background and gives the list to an adapter.
 * The adapter must be set with setAdapter before execute; without one the result is dropped.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.AccountService;
import com.bellebex.core.entity.Message;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.service.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageListTask extends AsyncTask<Void, Void, List<Message>> {
	private Context mContext = null;
	private MessageListAdapter mAdapter = null;
	
	public MessageListTask(Context context) {
		mContext = context;
	}
	
	public void setAdapter(MessageListAdapter adapter) {
		mAdapter = adapter;
	}
	
	
	@Override
	protected List<Message> doInBackground(Void... params) {
		// Starts as an empty list, so a failed request still passes an empty, non-null list to the
		// adapter.
		List<Message> msgList = new ArrayList<Message>();
		Authorization auth = Util.getAuthorization(mContext);
		AccountService accountService = ApiFactory.getAccountService(auth);
		Paging<Message> paging = new Paging<Message>();
		paging.moveToNext();
		try {
			// If the service returns null, null is what setListData receives.
			msgList = accountService.getMessageList(paging);
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		return msgList;
	}

	@Override
	protected void onPostExecute(List<Message> result) {
		super.onPostExecute(result);
		if (mAdapter != null) {
			mAdapter.setListData(result);
		}
	}

	
}
