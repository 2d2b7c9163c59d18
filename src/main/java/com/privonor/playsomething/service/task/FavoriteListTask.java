/*
 * Fetches the first page of the user's favorite games in the background and gives it to a
 * MyGuideFragment's grid. setFragment must be called before the task finishes for the result to be
 * shown.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.entity.Game;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.activity.MyGuideFragment;
import com.privonor.playsomething.common.Util;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListTask extends AsyncTask<Void, Void, List<Game>> {

	
	private Context mContext = null;
	private MyGuideFragment mFragment = null;
	
	public FavoriteListTask(Context context) {
		mContext = context;
	}
	
	public void setFragment(MyGuideFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	protected List<Game> doInBackground(Void... params) {
		
		List<Game> dataList = new ArrayList<Game>();
		
		Authorization auth = Util.getAuthorization(mContext);
		GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);
		
		Paging<Game> paging = new Paging<Game>();
		paging.moveToNext();
		try {
			dataList = gameService.getFavoriteList(paging);
		} catch (LibException e) {
			e.printStackTrace();
			// Null marks a failure, and onPostExecute skips it, so the grid keeps its old data. An
			// empty list from the service is still passed on.
			dataList = null;
		}
		
		return dataList;
	}
	
	@Override
	protected void onPostExecute(List<Game> result) {
		super.onPostExecute(result);
		
		if(mFragment != null && result != null) {
			mFragment.setGridData(result);
		}
	}

}
