/*
 * Loads the first page of videos for an app id, gives them to a VideoListAdapter, then tells the
 * VideoListActivity that loading ended. The activity also serves as the context for building the
 * authorization.
 */
package com.privonor.playsomething.service.task;

import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.GuideService;
import com.bellebex.core.entity.Video;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.activity.VideoListActivity;
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.service.adapter.VideoListAdapter;

import java.util.List;

public class GetVideoListTask extends AsyncTask<String, Void, List<Video>> {

	private VideoListActivity mContext = null;
	private VideoListAdapter mAdapter = null;
	
	public GetVideoListTask(VideoListActivity context) {
		mContext = context;
	}
	
	public void setAdapter(VideoListAdapter adapter) {
		mAdapter = adapter;
	}
	
	@Override
	protected List<Video> doInBackground(String... params) {

		List<Video> listVideo = null;
		
		// The app id is the first execute parameter, so at least one is required.
		String appId = params[0];
		
		Authorization auth = Util.getAuthorization(mContext);
		GuideService guideService = ApiFactory.getGuideService(auth);
		
		Paging<Video> paging = new Paging<Video>();
		paging.moveToNext();
		try {
			// On a library failure the list stays null, and null is then passed to the adapter and
			// to endLoad.
			listVideo =guideService.getVideoList(appId, paging);
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		return listVideo;
	}
	
	@Override
	protected void onPostExecute(List<Video> result) {
		super.onPostExecute(result);

		// The adapter is optional, but endLoad runs on every completion, even with a null list.
		if(mAdapter != null) {
			mAdapter.setVideoList(result);
		}
		//控制下拉刷新或者自动加载更多的View
		mContext.endLoad(result);
	}
	
}
