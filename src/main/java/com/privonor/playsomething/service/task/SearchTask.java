/*
 * Searches a game's articles for a keyword in one request with a page size of 100. The list is
 * cleared first and the results are appended; no further pages are loaded.
 */
package com.privonor.playsomething.service.task;

import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.Paging;
import com.bellebex.core.ServiceProvider;
import com.bellebex.core.api.SearchService;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Game;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.ListUtil;
import com.bellebex.widget.XListView;
import com.privonor.playsomething.service.adapter.SearchListAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchTask extends AsyncTask<String, Void, List<Article>> {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private XListView mListView;	
	private SearchListAdapter mAdapter;
	private Game mGame = null;
	
	public SearchTask(XListView listView, Game game, SearchListAdapter adapter) {
		mListView = listView;
		mAdapter = adapter;
		mGame = game;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Clearing before the request means a failed or empty search leaves the list empty.
		mAdapter.clear();
		mListView.setPullLoadEnable(true);
		mListView.startLoadMore();
	}

	@Override
	protected List<Article> doInBackground(String... params) {
		Authorization auth = new Authorization(ServiceProvider.SelfService);
		SearchService searchService = ApiFactory.getSearchService(auth);
		// The keyword must be the first execute argument; it is read outside the try.
		String keyword = params[0];
		List<Article> articleList = null;
		try {
			String appId = mGame.getAppId();
			Paging<Article> paging = new Paging<Article>();
			paging.setPageSize(100);
			paging.moveToNext();
			articleList = searchService.searchArticleList(appId, keyword, paging);
		} catch (Exception e) {
			logger.error("error", e);
		}
		return articleList;
	}

	@Override
	protected void onPostExecute(List<Article> result) {
		super.onPostExecute(result);
		// On every outcome pull-to-load is switched off and the footer is set to no-more, since
		// this task only ever asks for one page.
		mListView.setPullLoadEnable(false);
		mListView.stopLoadMore(XListView.FOOTER_NO_MORE);
		if (ListUtil.isNotEmpty(result)) {
			mAdapter.addToLast(result);
		}
	}


}
