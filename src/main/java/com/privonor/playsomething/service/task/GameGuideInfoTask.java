/*
 * Loads the game guide for one app id in the background and passes it to a GameGuideActivity set
 * through setGameGuideActivity. A library failure is only printed, so the activity then receives
 * null.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.entity.GameGuide;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.activity.GameGuideActivity;
import com.privonor.playsomething.common.Util;

public class GameGuideInfoTask extends AsyncTask<String, Void, GameGuide> {

	private Context mContext = null;
	private GameGuideActivity mActivity = null;
	
	public GameGuideInfoTask(Context context) {
		mContext = context;
	}
	
	public void setGameGuideActivity(GameGuideActivity activity) {
		mActivity = activity;
	}
	
	@Override
	protected GameGuide doInBackground(String... params) {
		
		GameGuide gameGuide = null;
		// Only the first parameter is read, so execute needs at least one app id.
		String appId = params[0];
		
		Authorization auth = Util.getAuthorization(mContext);
		GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);
		
		try {
			gameGuide = gameService.getGameGuide(appId);
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		return gameGuide;
	}
	
	@Override
	protected void onPostExecute(GameGuide result) {
		super.onPostExecute(result);
		
		// The guide is delivered even when it is null; only a missing activity stops delivery.
		if(mActivity != null) {
			mActivity.setGameGuideInfo(result);
		}
		
	}

}
