/*
 * Lists the guide articles of one column for a game, loading them with GuideListTask into a
 * pull-to-refresh list, and opens a tapped article in GuideDetailActivity. The column and the game
 * come from intent extras and must be read before the title is set from the column. dataLoaded is
 * the public completion hook: it ends the refresh, turns off load-more, and shows an empty-state
 * tip for an empty or null result.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.bellebex.util.AdapterUtil;
import com.bellebex.util.CompatUtil;
import com.bellebex.util.ResUtil;
import com.bellebex.widget.XListView;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.adapter.GuideListAdapter;
import com.privonor.playsomething.service.task.GuideListTask;

//攻略列表展示界面
public class GuideListActivity extends BaseActivity {
	private Column mColumn;
	private XListView mLvGuide;
	private GuideListAdapter mAdapter;
	private TextView mTvEmpty;
	private Game mGame=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_list);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		initParams();
		initComponents();

		bindEvent();
	}

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		// Both extras are read by key. mColumn is dereferenced in initComponents, so Column is
		// required, while game may stay null and is only passed on to the task.
		mColumn = (Column) intent.getSerializableExtra("Column");
		mGame=(Game) intent.getSerializableExtra("game");
	}

	@Override
	protected void initComponents() {
		setTitle(mColumn.getName());
		mLvGuide = (XListView) findViewById(R.id.lvGuide);
		mLvGuide.setPullRefreshEnable(true);
		mLvGuide.setPullLoadEnable(true);

		// 加载空的提示语句
		mTvEmpty = (TextView) findViewById(R.id.tvEmpty);

	}

	@Override
	protected void bindEvent() {
		// The adapter is created here, not in initComponents, and must exist before dataLoadStart
		// hands it to the task.
		mAdapter = new GuideListAdapter(this);
		mLvGuide.setAdapter(mAdapter);
		mLvGuide.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新时不显示
				mTvEmpty.setVisibility(View.GONE);

				// Each refresh starts a new task against the same adapter and column.
				dataLoadStart();

			}

			@Override
			public void onLoadMore() {
			}

		});

		mLvGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				GuideListAdapter adapter = (GuideListAdapter) AdapterUtil
						.getBaseListAdapter(parent.getAdapter());

				// The position is shifted down by one, so list position 1 maps to adapter item 0;
				// the result is null-checked before the article is passed on.
				Article article = (Article) adapter.getItem(position - 1);
				if (article != null) {  
					Intent intent = new Intent();
					intent.setClass(v.getContext(), GuideDetailActivity.class);
					intent.putExtra("GUIDE_ARTICLE", article);
					v.getContext().startActivity(intent);
					// Applies a slide-in-from-right transition for the new screen.
					CompatUtil.overridePendingTransitionSlideInFromRight(v
							.getContext());
				}
			}
		});

		// 加载数据
		mLvGuide.startLoadMore();
		// startLoadMore puts the list into its loading state before the first fetch begins.
		dataLoadStart();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}

	public void dataLoaded(String result) {
		// Load-more is switched off after the first result, so from then on the list offers only
		// pull-to-refresh.
		mLvGuide.setPullLoadEnable(false);
		mLvGuide.stopRefresh();
		// "".equals(null) is false, so an empty string reports no data and a null result falls to
		// the second branch; any other string leaves the tip unchanged.
		if ("".equals(result)) {
			setTipTxt("msg_guide_noData");
		} else if (result == null) {
			setTipTxt("msg_guide_nullData");
		}
	}

	private void dataLoadStart() {
		GuideListTask task = new GuideListTask(this,mGame, mAdapter, mColumn);
		task.execute();
	}

	private void setTipTxt(String resName) {
		// The tip text is looked up by resource name, so resName must match a string resource.
		int strId = ResUtil.getStringResId(this, resName);
		mTvEmpty.setText(strId);
		mTvEmpty.setVisibility(View.VISIBLE);
	}

}
