/*
 * Runs one guide-article request off the UI thread and hands the list to the adapter on the UI
 * thread. The activity, game, adapter and column given to the constructor are read later by
 * doInBackground and onPostExecute.
 */
package com.privonor.playsomething.service.task;

import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.Paging;
import com.bellebex.core.ServiceProvider;
import com.bellebex.core.api.GuideService;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.ListUtil;
import com.privonor.playsomething.activity.GuideListActivity;
import com.privonor.playsomething.service.adapter.GuideListAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches one page of guide articles for a game's column and shows them in the adapter, in place
 * of what a pull to refresh finds there. The activity is told loading ended in every case.
 */
public class GuideListTask extends AsyncTask<Void, Void, List<Article>>{
	private Logger logger = LoggerFactory.getLogger(getClass());
	private GuideListActivity mContext = null;
	private GuideListAdapter mAdapter = null;
	private Column mColumn = null;
	private Game mGame = null;
	
	public GuideListTask(GuideListActivity context, Game game, GuideListAdapter adapter, Column column) {
		super();
		mContext = context;
		mAdapter = adapter;
		mColumn = column;
		mGame = game;
	}
	
	@Override
	protected List<Article> doInBackground(Void... params) {
		List<Article> articleList = null;
		// With no column no request is made, so the result is null and only dataLoaded runs.
		if (mColumn != null) {
			// Uses the SelfService authorization rather than the user's, unlike the tasks that
			// call Util.getAuthorization.
			Authorization auth = new Authorization(ServiceProvider.SelfService);
			GuideService guideService = ApiFactory.getGuideService(auth);
			try {
				String appId = mGame.getAppId();
				Paging<Article> paging = new Paging<Article>();
				paging.setPageSize(100);
				paging.moveToNext();
				articleList = guideService.getGuideList(appId, mColumn.getColumnId(), paging);
			} catch (Exception e) {
				logger.error("error", e);
			}
		}
		return articleList;
	}

	@Override
	protected void onPostExecute(List<Article> result) {
		super.onPostExecute(result);
		// A null or empty list leaves the adapter's current rows as they are.
		if (ListUtil.isNotEmpty(result)) {
			mAdapter.update(result);
		}
		mContext.dataLoaded("ok");
	}
}
