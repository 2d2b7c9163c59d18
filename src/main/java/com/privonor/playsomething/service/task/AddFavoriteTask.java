/*
 * Sends one add-favorite request for an app id in the background, using an authorization built
 * from the given context. Nothing is returned, and a library failure is only printed.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.common.Util;

public class AddFavoriteTask extends AsyncTask<String, Void, Void> {


	private Context mContext = null;
	
	
	public AddFavoriteTask(Context context) {
		mContext = context;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		
		// Only the first parameter is read, so execute must be given at least one app id.
		String appId = params[0];
		Authorization auth = Util.getAuthorization(mContext);
		
		GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);
		
		try {
			gameService.addFavorite(appId);
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		
		return null;
	}
	
	

}
