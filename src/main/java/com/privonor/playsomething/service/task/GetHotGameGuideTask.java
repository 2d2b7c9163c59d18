/*
 * Fetches the first page of games with popular guides and sets it as the data of an
 * AddFavoriteListAdapter given through setListAdapter.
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
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.service.adapter.AddFavoriteListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GetHotGameGuideTask extends AsyncTask<Void,Void,List<Game>> {
	
	private Context mContext = null;
	private AddFavoriteListAdapter mAdapter = null;
	
	public GetHotGameGuideTask(Context context) {
		mContext = context;
	}
	
	public void setListAdapter(AddFavoriteListAdapter adapter) {
		mAdapter = adapter;
	}
	
	@Override
	protected List<Game> doInBackground(Void... params) {
		// If the request throws, this empty list is returned, so the adapter gets an empty data
		// set rather than null.
		List<Game> gameList = new ArrayList<Game>();

		Authorization auth = Util.getAuthorization(mContext);
		GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);
		
		Paging<Game> paging = new Paging<Game>();
		paging.moveToNext();
		try {
			gameList = gameService.getHotGameGuideList(paging);
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		return gameList;
	}
	
	@Override
	protected void onPostExecute(List<Game> result) {
		super.onPostExecute(result);
		
		// Results are shown only if an adapter was set before the task finished.
		if(mAdapter != null) {
			mAdapter.setDataSet(result);
		}

	}

	
	
}
