/*
 * Requests a gift code for one gift id in the background. On success the code is shown in the
 * GiftDetailActivity; otherwise the error text appears as a toast.
 */
package com.privonor.playsomething.service.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.entity.GiftCode;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.activity.GiftDetailActivity;
import com.privonor.playsomething.common.Util;

public class GiftGetTask extends AsyncTask<Void, Void, GiftCode> {

	/**
	 * Set only on a library failure on the background thread, and read in onPostExecute after the
	 * task is done.
	 */
	private String errMsg;
	private GiftDetailActivity mContext;
	private Long mGiftId;
	
	public GiftGetTask(GiftDetailActivity context, Long giftId) {
		mContext = context;
		mGiftId = giftId;
	}
	
	@Override
	protected GiftCode doInBackground(Void... params) {
		
		GiftCode giftCode = null;
		Authorization auth = Util.getAuthorization(mContext);
		GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);
		
		try {
			giftCode = gameService.getGiftCode(mGiftId);
		} catch (LibException e) {
			e.printStackTrace();
			errMsg = e.getErrorDescr();
		}
		
		
		return giftCode;
	}
	
	@Override
	protected void onPostExecute(GiftCode result) {
		super.onPostExecute(result);

		// A null code is treated as a failure, and the stored error description is shown briefly.
		if(result == null) {
			Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
		} else {
			mContext.updateView(result);
		}
		
	}

}
