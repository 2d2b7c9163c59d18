/*
 * Shows a list of games for choosing favorites. One AddFavoriteListAdapter backs the list and is
 * also handed to a GetHotGameGuideTask at startup. Two tab buttons switch that adapter between an
 * all view and a favorite view. initParams builds the list before it selects the first tab.
 */
package com.privonor.playsomething.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.adapter.AddFavoriteListAdapter;
import com.privonor.playsomething.service.task.GetHotGameGuideTask;

public class AddFavoriteActivity extends BaseActivity {
	private Button mBtnAll = null;
	private Button mBtnFavorite = null;
	private ListView mListView = null;
	private AddFavoriteListAdapter mAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_favorite);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initParams();
		initComponents();
		bindEvent();
	}

	@Override
	protected void initParams() {
		mBtnAll = (Button)findViewById(R.id.btnAll);
		mBtnFavorite = (Button)findViewById(R.id.btnFavorite);
		mListView = (ListView)findViewById(R.id.xList);
		// Must come before switchTab, which calls mAdapter.switchState; without it the adapter
		// field would still be null there.
		initList();
		
		
		switchTab(mBtnAll);
		mBtnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(mBtnAll);
			}
		});
		
		mBtnFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(mBtnFavorite);
			}
		});
	}

	@Override
	protected void initComponents() {
		
	}

	@Override
	protected void bindEvent() {
		
	}
	
	private void initList() {
		mAdapter = new AddFavoriteListAdapter(this);
		mListView.setAdapter(mAdapter);
		GetHotGameGuideTask task = new GetHotGameGuideTask(this);
		task.setListAdapter(mAdapter);
		task.execute();
	}
	
	/**
	 * Marks only the passed button as selected and maps it to an adapter state: the favorite
	 * button gives 1, any other button gives 0.
	 */
	private void switchTab(Button button) {
		mBtnAll.setSelected(button == mBtnAll);
		mBtnFavorite.setSelected(button == mBtnFavorite);
		mAdapter.switchState(button != mBtnAll ? 1 : 0);
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The action bar up arrow, enabled in onCreate, closes the screen; every other item goes
		// to the base class.
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

}
