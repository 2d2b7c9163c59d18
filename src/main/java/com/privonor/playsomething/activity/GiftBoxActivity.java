/*
 * Lists the gifts for one game and column passed as extras. A GiftBoxAdapter is shown in the list
 * and handed, with the game, to a GiftBoxTask started once at setup. Pull refresh and pull load
 * are both turned off. dataLoaded shows a no-data message for an empty result and stops the list's
 * refresh state. Tapping a gift opens its detail screen with a slide-in transition.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.Gift;
import com.bellebex.util.AdapterUtil;
import com.bellebex.util.CompatUtil;
import com.bellebex.widget.XListView;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.adapter.GiftBoxAdapter;
import com.privonor.playsomething.service.task.GiftBoxTask;

import java.util.List;

public class GiftBoxActivity extends BaseActivity{
	private Column mColumn;
	private XListView xList = null;
	private GiftBoxAdapter mAdapter = null;
	private TextView mTvEmpty = null;
	private Game mGame = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_gift);
		
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			initParams();
			initComponents();
			bindEvent();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	@Override
	protected void initParams() {
		Intent intent = this.getIntent();
		mColumn = (Column)intent.getSerializableExtra("column");
		mGame = (Game)intent.getSerializableExtra("game");
	}

	@Override
	protected void initComponents() {
		// Reads mColumn, so initParams must run first, as onCreate arranges.
		setTitle(mColumn.getName());
		xList = (XListView)findViewById(R.id.xList);
		xList.setPullRefreshEnable(false);
		xList.setPullLoadEnable(false);
		mTvEmpty = (TextView)findViewById(R.id.tvEmpty);
	}

	@Override
	protected void bindEvent() {
		mAdapter = new GiftBoxAdapter(this);
		xList.setAdapter(mAdapter);
		xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				GiftBoxAdapter adapter = (GiftBoxAdapter) AdapterUtil
						.getBaseListAdapter(parent.getAdapter());
				// The tap position is shifted down by one before lookup, so position 1 reads
				// adapter item 0; a null item is ignored.
				Gift gift = (Gift) adapter.getItem(position - 1);
				if (gift != null) {
					Intent intent = new Intent();
					intent.setClass(v.getContext(), GiftDetailActivity.class);
					intent.putExtra("GUIDE_GIFT", gift);
					v.getContext().startActivity(intent);
					CompatUtil.overridePendingTransitionSlideInFromRight(v
							.getContext());
				}
			}
			
		});
		 
		// Puts the list into its loading-more state before the task is started.
		xList.startLoadMore();
		dataLoadStart();
	}
	
	public void dataLoaded(List<Gift> data) {
		// Null and an empty list both count as no data and reveal the empty-message view.
		if (data == null || data.size() == 0) {
			mTvEmpty.setText(R.string.msg_gift_noData);
			mTvEmpty.setVisibility(View.VISIBLE);
		}
		xList.stopRefresh();
	}
	
	private void dataLoadStart() {
		GiftBoxTask task = new GiftBoxTask(this, mAdapter, mGame);
		task.execute();
	}
}
