/*
 * Fetches the hot game list of one type with the user's authorization and shows it in the adapter.
 * It then ends the activity's loading state whether or not the request worked.
 */
package com.privonor.playsomething.service.task;

import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.Paging;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.entity.Game;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.activity.HotListActivity;
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.service.adapter.HotListAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotListTask extends AsyncTask<String, Void, List<Game>>{
	private Logger logger = LoggerFactory.getLogger(getClass());
	private HotListActivity mContext;
	private HotListAdapter mAdapter;
	
	public HotListTask(HotListActivity context, HotListAdapter adapter) {
		super();
		mContext = context;
		mAdapter = adapter;
	}
	
	@Override
	protected List<Game> doInBackground(String... params) {
		List<Game> list = null;
		// The caller must pass the type as the first argument to execute; with none, this throws
		// before the try.
		String type = params[0];
		Authorization auth = Util.getAuthorization(mContext);
		GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);
		try {
			Paging<Game> paging = new Paging<Game>();
			paging.moveToNext();
			list = gameService.getHotGameList(type, paging);
		} catch (Exception e) {
			logger.error("error", e);
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<Game> result) {
		super.onPostExecute(result);
		// Only null, from a failed request, skips the update; an empty list still goes to the
		// adapter.
		if (result != null) {
			mAdapter.update(result);
		}
		mContext.endLoad();
	}
}
