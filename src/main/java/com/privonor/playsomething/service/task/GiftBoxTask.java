/*
 * Fetches the first page of gifts for one game, feeds them to a GiftBoxAdapter, then reports the
 * result to the GiftBoxActivity. All three are fixed in the constructor.
 */
package com.privonor.playsomething.service.task;

import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.Gift;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.activity.GiftBoxActivity;
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.service.adapter.GiftBoxAdapter;

import java.util.List;

public class GiftBoxTask extends AsyncTask<Void, Void, List<Gift>> {

	private GiftBoxActivity mContext;
	private GiftBoxAdapter mAdapter;
	private Game mGame;
	
	public GiftBoxTask(GiftBoxActivity context,
			GiftBoxAdapter adapter, Game game) {
		mContext = context;
		mAdapter = adapter;
		mGame = game;
	}
	
	@Override
	protected List<Gift> doInBackground(Void... params) {
		
		List<Gift> giftList = null;

		Authorization auth = Util.getAuthorization(mContext);
		GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);


		try {
			Paging<Gift> giftPaging = new Paging<Gift>();
			giftPaging.moveToNext();
			// The game's app id selects the gifts; a library failure leaves the list null.
			giftList = gameService.getGiftList(mGame.getAppId(), giftPaging);
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		
		return giftList;
	}
	
	@Override
	protected void onPostExecute(List<Gift> result) {
		super.onPostExecute(result);

		// Only a non-null list updates the adapter, so old rows stay after a failure. dataLoaded
		// is always given the result, including null.
		if(result != null) {
			mAdapter.update(result);
		}
		mContext.dataLoaded(result);
		
	}
	
	
	
}
