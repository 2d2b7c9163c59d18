/*
 * Loads the carousel picture list from the ad service in the background and hands it to a
 * MyGuideFragment set through setFragment. A library failure is printed, and the fragment then
 * receives null.
 */
package com.privonor.playsomething.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.api.AdService;
import com.bellebex.core.entity.Picture;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.activity.MyGuideFragment;
import com.privonor.playsomething.common.Util;

import java.util.List;

public class GetCarouselListTask extends AsyncTask<Void, Void, List<Picture>> {

	private Context mContext = null;
	private MyGuideFragment mFragment = null;
	
	public GetCarouselListTask(Context context) {
		mContext = context;
	}
	
	public void setFragment(MyGuideFragment fragment) {
		mFragment = fragment;
	}
	
	
	@Override
	protected List<Picture> doInBackground(Void... params) {
		
		List<Picture> listPic = null;
		
		Authorization auth = Util.getAuthorization(mContext);
		AdService adService = ApiFactory.getAdService(auth);
		
		try {
			listPic = adService.getCarouselList();
		} catch (LibException e) {
			e.printStackTrace();
		}
		
		return listPic;
	}
	
	@Override
	protected void onPostExecute(List<Picture> result) {
		super.onPostExecute(result);
		
		// Without a fragment the result is dropped; with one, even a null list is delivered.
		if(mFragment != null) {
			mFragment.setAdPicList(result);
		}
	}

}
