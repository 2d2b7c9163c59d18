/*
 * Loads search results into a list view one page at a time, with one task per load. The current
 * keyword lives in the list view's tag and the paging in the adapter, so each new task carries on
 * from the last. onPostExecute adds the rows, shows any message and sets the footer from the
 * paging.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.SearchService;
import com.bellebex.core.entity.Game;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.ListUtil;
import com.bellebex.core.util.StringUtil;
import com.bellebex.widget.XListView;
import com.privonor.playsomething.R;
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.service.adapter.SearchGameAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchGameTask extends AsyncTask<String, Void, List<Game>> {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private Context mContext = null;
	private XListView mListView = null;
	private SearchGameAdapter mAdapter = null;
	private String resultMsg = null;
	
	public SearchGameTask(XListView listView, SearchGameAdapter adapter) {
		mContext = listView.getContext();
		mListView = listView;
		mAdapter = adapter;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mListView.setPullLoadEnable(true);
		mListView.startLoadMore();
	}

	@Override
	protected List<Game> doInBackground(String... params) {
		List<Game> list = null;
		// Any argument count other than one skips the search. The null result with no message
		// leaves the rows as they are and sets the footer from the current paging.
		if (params != null && params.length == 1) {
			String keyword = params[0];
			String oldKeyword = (String) mListView.getTag();
			Paging<Game> paging = mAdapter.getPaging();
			// For example, a keyword that differs from the previous one replaces the paging and
			// clears the list. A repeated keyword reuses the adapter's paging and asks for its
			// next page.
			if (!StringUtil.isEquals(keyword, oldKeyword)) {
				paging = new Paging<Game>();
				mAdapter.setPaging(paging);
				mListView.setTag(keyword);
				// The clear is posted to the UI thread and runs in onProgressUpdate before
				// onPostExecute appends the new rows.
				publishProgress();
			}
			
			// Once the last page is reached no request is made, and the message is shown instead.
			if (paging.isLastPage()) {
				resultMsg = mContext.getString(R.string.msg_paging_last_page);
			} else {
				Authorization auth = Util.getAuthorization(mContext);
				SearchService searchService = ApiFactory.getSearchService(auth);
				paging.moveToNext();
				try {
					list = searchService.searchGameList(keyword, paging);
				} catch (LibException e) {
					logger.error("error", e);
					resultMsg = e.getErrorDescr();
				}	
			}	
		}
		return list;
	}


	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		mAdapter.clear();
	}

	@Override
	protected void onPostExecute(List<Game> result) {
		super.onPostExecute(result);
		mListView.stopLoadMore(XListView.FOOTER_NORMAL);
		// When a message is set, no results are added and the footer keeps the state from
		// stopLoadMore(XListView.FOOTER_NORMAL).
		if (StringUtil.isNotEmpty(resultMsg)) {
			Toast.makeText(mContext, resultMsg, Toast.LENGTH_LONG).show();
		} else {
			if (ListUtil.isNotEmpty(result)) {
				mAdapter.addToLast(result);
			}
			Paging<Game> paging = mAdapter.getPaging();
			if (paging.isLastPage()) {
				mListView.stopLoadMore(XListView.FOOTER_NO_MORE);
			} else {
				mListView.stopLoadMore(XListView.FOOTER_NORMAL);				
			}		
		}		
	}

}
