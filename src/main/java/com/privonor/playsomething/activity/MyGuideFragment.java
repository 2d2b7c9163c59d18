/*
 * Builds a screen with a three-page banner pager above a grid of favourite games, followed by one
 * trailing "add" cell. The grid first shows the list stored for the first saved account, and each
 * resume starts a FavoriteListTask that is given this fragment. setGridData replaces mListGame,
 * redraws the grid and writes the list back to the store. setAdPicList loads banner images into
 * the pager pages that were built up front. mListGame is read by both the grid adapter and the
 * click handler, so its size decides which cell is the add cell.
 */
package com.privonor.playsomething.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.Picture;
import com.bellebex.core.util.ListUtil;
import com.privonor.playsomething.R;
import com.privonor.playsomething.db.AccountDao;
import com.privonor.playsomething.db.GameFavoriteDao;
import com.privonor.playsomething.service.task.FavoriteListTask;
import com.privonor.playsomething.service.task.GetCarouselListTask;
import com.privonor.playsomething.service.task.ImageLoad4HeadTask;

import java.util.ArrayList;
import java.util.List;

public class MyGuideFragment extends SherlockFragment {

	private ViewPager mViewPager = null;
	private ViewPagerAdapter mVPAdapter = null;
	private List<View> mViewPagerViews = null;

	private GridView mGridView = null;
	private GridAdapter mGridAdapter = null;

	/**
	 * Starts empty, so the grid shows only the add cell until data arrives; later code replaces
	 * the reference rather than filling this list.
	 */
	private List<Game> mListGame = new ArrayList<Game>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my_guide, null);

		mViewPager = (ViewPager) view.findViewById(R.id.vpHome);
		mGridView = (GridView) view.findViewById(R.id.gvGame);

		initViewPager();
		initGridView();

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The list is fetched again on every resume, so the grid is refreshed each time the
		// fragment comes back to the front.
		getGameList();
	}
	
	private void getGameList() {
		FavoriteListTask task = new FavoriteListTask(getActivity());
		task.setFragment(this);
		task.execute();
	}

	private void initViewPager() {
		if (mViewPager != null) {

			mViewPagerViews = new ArrayList<View>();

			// Exactly three pages are built, with indexes 0 to 2, each showing its own indicator
			// dot.
			View adItem0 = initViewPagerItem(0);
			mViewPagerViews.add(adItem0);
			View adItem = initViewPagerItem(1);
			mViewPagerViews.add(adItem);
			View adItem2 = initViewPagerItem(2);
			mViewPagerViews.add(adItem2);

			mVPAdapter = new ViewPagerAdapter();
			mViewPager.setAdapter(mVPAdapter);

		}

		// The banner image request is started once, when the view is created, not on each resume.
		getCarouselList();
	}

	private View initViewPagerItem(int index) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_pager, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		if (ivIcon != null) {
			ivIcon.setImageResource(R.drawable.banner_loading);
		}

		// Every page holds all three dots and shows only the one matching its index, e.g. page 1
		// shows ivIndicator1 and hides 0 and 2. The indicator therefore moves because the pages
		// are swapped, not because one shared view is updated.
		int[] indicatorId = { R.id.ivIndicator0, R.id.ivIndicator1, R.id.ivIndicator2, };
		for (int i = 0; i < indicatorId.length; i++) {
			ImageView imageView = (ImageView) view.findViewById(indicatorId[i]);

			if (index == i) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	private void initGridView() {
		if (mGridView != null) {
			mGridAdapter = new GridAdapter(getActivity());
			mGridView.setAdapter(mGridAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					handleGridItemClick(position);
				}
			});
		}

		// Loaded after the adapter is set so that the notifyDataSetChanged call in
		// getSavedGameList reaches it.
		getSavedGameList();
	}

	private void handleGridItemClick(int position) {
		// Positions below the list size are games; the one past the end is the extra cell
		// GridAdapter adds. With 4 games, positions 0 to 3 open GameGuideActivity and position 4
		// opens AddFavoriteActivity.
		if (position < mListGame.size()) {
			// 进入游戏首页
			Intent intent = new Intent();
			intent.setClass(getActivity(), GameGuideActivity.class);
			intent.putExtra("game", mListGame.get(position));
			getActivity().startActivity(intent);
		} else {
			// 进入添加游戏页面
			Intent intent = new Intent();
			intent.setClass(getActivity(), AddFavoriteActivity.class);
			getActivity().startActivity(intent);
		}
	}

	public void setGridData(List<Game> gameList) {
		// The caller's list is taken by reference, and the grid is redrawn before the list is
		// persisted.
		mListGame = gameList;
		mGridAdapter.notifyDataSetChanged();

		saveGameList();
	}
	
	private void saveGameList() {
		AccountDao accountDao = new AccountDao(getActivity());
		// The list is always saved under the first stored account.
		long accountId = accountDao.findAll().get(0).getAccountId();
		
		GameFavoriteDao dao = new GameFavoriteDao(getActivity());
		dao.saveFavoriteList(accountId, mListGame);
	}
	
	private void getSavedGameList() {
		AccountDao accountDao = new AccountDao(getActivity());
		List<Account> accounts = accountDao.findAll();
		// With no stored account there is no saved copy; the grid keeps its current list.
		if (!ListUtil.isNotEmpty(accounts)) {
			return;
		}
		long accountId = accounts.get(0).getAccountId();
		
		GameFavoriteDao dao = new GameFavoriteDao(getActivity());
		// Replaces the whole in-memory list with the stored copy for that account.
		mListGame = dao.findByAccount(accountId);
		
		if (mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}
	}

	public void getCarouselList() {
		GetCarouselListTask task = new GetCarouselListTask(getActivity());
		task.setFragment(this);
		task.execute();
	}

	public void setAdPicList(List<Picture> listPic) {

		if (listPic != null) {
			int picCount = listPic.size();
			int viewCount = mViewPagerViews.size();

			// Loads min(pictures, pages) images. For example, 5 pictures fill the 3 pages and the
			// other two are ignored, while 2 pictures leave page 2 on the loading banner.
			int count = (picCount > viewCount) ? viewCount : picCount;
			for (int i = 0; i < count; i++) {
				View view = mViewPagerViews.get(i);
				ImageView iv = (ImageView) view.findViewById(R.id.ivIcon);
				if (iv != null) {
					String picUrl = listPic.get(i).getPictureUrl();
					if (picUrl != null) {
						ImageLoad4HeadTask task = new ImageLoad4HeadTask(iv, picUrl);
						task.execute();
					}
				}
			}
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Counts the pages built in initViewPager, and is zero until that list exists.
			return (mViewPagerViews != null) ? mViewPagerViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 载入当前页面
		 */
		public Object instantiateItem(View container, int position) {
			// Pages are the same prebuilt views, added when needed and removed in destroyItem, so
			// isViewFromObject can compare by identity.
			View view = mViewPagerViews.get(position);
			((ViewPager) container).addView(view);
			return view;
		}

		/**
		 * 移出页面
		 */
		public void destroyItem(View container, int position, Object object) {
			// A removed view stays in mViewPagerViews, so the same view is added again when its
			// page returns.
			View view = mViewPagerViews.get(position);
			((ViewPager) container).removeView(view);
		}

	}

	private class GridItemHolder {
		ImageView ivIcon = null;
		TextView tvName = null;

		GridItemHolder(View convertView) {
			ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			tvName = (TextView) convertView.findViewById(R.id.tvGameName);
		}

	}

	private class GridAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		GridAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One more than the game count, for the trailing add cell.
			return (mListGame.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder = null;
			// Cell views are recycled; the holder kept as the view's tag avoids repeating the
			// findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_main_grid, null);
				holder = new GridItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			// The last position is always the add cell, whatever the list size.
			if (position == getCount() - 1) {
				holder.tvName.setText(" ");
				holder.ivIcon.setImageResource(R.drawable.selector_collection_add);
				// The background is cleared so that a recycled view does not keep a game cell's
				// background.
				holder.ivIcon.setBackgroundDrawable(null);
			} else {
				Game game = mListGame.get(position);
				holder.tvName.setText(game.getAppName());
				// The frame image is set first, and the logo is then loaded by a task flagged with
				// setIsBackGround(true).
				holder.ivIcon.setImageResource(R.drawable.selector_collection_frame);

				String iconUrl = game.getLogoUrl();
				if (iconUrl != null) {
					ImageLoad4HeadTask task = new ImageLoad4HeadTask(holder.ivIcon, iconUrl);
					task.setIsBackGround(true);
					task.execute();
				}
			}

			return convertView;
		}

	}

}
