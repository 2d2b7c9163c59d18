/*
 * Removes one game, given by app id as the first execute argument, from the user's favorites in
 * the background. Errors are printed and nothing is reported back to the UI.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.common.Util;

public class RemoveFavoriteTask extends AsyncTask<String, Void, Void> {
	private Context mContext = null;
	
	public RemoveFavoriteTask(Context context) {
		mContext = context;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		// Calling execute with no argument throws here, outside the try.
		String appId = params[0];
		Authorization auth = Util.getAuthorization(mContext);
		GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);
		try {
			gameService.cancelFavorite(appId);
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		return null;
	}


}
