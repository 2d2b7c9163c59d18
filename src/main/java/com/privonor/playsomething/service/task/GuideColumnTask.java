/*
 * Loads the guide columns for one game and adds them to a ColumnListAdapter under the video column
 * key. It builds its authorization directly from the self-service provider instead of from the
 * context.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.ServiceProvider;
import com.bellebex.core.api.GuideService;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.ListUtil;
import com.privonor.playsomething.common.Keys;
import com.privonor.playsomething.service.adapter.ColumnListAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuideColumnTask extends AsyncTask<Void, Void, List<Column>> {

	private Logger logger = LoggerFactory.getLogger(getClass());
	private Context mContext;

	private Game mGame = null;
	private ColumnListAdapter mAdapter;
	
	
	public GuideColumnTask(Context context, 
			Game game, ColumnListAdapter adapter) {
		mContext = context;
		mAdapter = adapter;
		mGame = game;
	}
	
	
	@Override
	protected List<Column> doInBackground(Void... params) {
		
		// Authorization comes from a fixed provider, so the stored context plays no part in it.
		Authorization auth = new Authorization(ServiceProvider.SelfService);
		GuideService guideService = ApiFactory.getGuideService(auth);
		
		List<Column> columnList = null;
		
		try {
			
			String appId = mGame.getAppId();
			columnList = guideService.getColumnList(appId);
		} catch (Exception e) {
			logger.error("error", e);
		}
		
		return columnList;
	}
	
	
	@Override
	protected void onPostExecute(List<Column> result) {
		super.onPostExecute(result);

		// Null and empty results are skipped, so the adapter changes only when there are columns
		// to add.
		if(ListUtil.isNotEmpty(result)) {
			mAdapter.addToDivider(Keys.COLUMN_VIDEO, result);
		}

	}
	
	
}
