/*
 * Searches articles by a keyword typed into an action-bar field. The game from the "game" extra
 * and the keyword go to a SearchTask, which is given the list view and adapter that show the
 * results. Tapping a result opens GuideDetailActivity with the article under "GUIDE_ARTICLE",
 * using a slide-in-from-right transition. Pull-to-refresh and load-more are turned off, and their
 * listener does nothing.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Game;
import com.bellebex.util.CompatUtil;
import com.bellebex.widget.XListView;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.adapter.SearchListAdapter;
import com.privonor.playsomething.service.task.SearchTask;

public class SearchActivity extends BaseActivity {

	/**
	 * Stays null when the screen is started without the extra, and is passed to SearchTask as it
	 * is.
	 */
	private Game mGame = null;

	private XListView mLvArticle;
	private SearchListAdapter mListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		Intent intent = getIntent();
		if (intent != null) {
			mGame = (Game) intent.getSerializableExtra("game");
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		// initComponents must run before any search, because the task is handed mLvArticle and
		// mListAdapter.
		initParams();
		initComponents();
		bindEvent();

	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initComponents() {
		mLvArticle = (XListView) findViewById(R.id.lvArticle);

		mLvArticle.setPullRefreshEnable(false);
		mLvArticle.setPullLoadEnable(false);

		mListAdapter = new SearchListAdapter(this);
		mLvArticle.setAdapter(mListAdapter);

		mLvArticle.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}
		});

		mLvArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is read through the parent rather than straight from the adapter, so
				// the list view itself resolves the position.
				Article article = (Article) parent.getItemAtPosition(position);
				handleListItemClick(article);
			}

		});

	}

	private void handleListItemClick(Article article) {
		Intent intent = new Intent();
		intent.setClass(this, GuideDetailActivity.class);
		intent.putExtra("GUIDE_ARTICLE", article);
		startActivity(intent);
		CompatUtil.overridePendingTransitionSlideInFromRight(this);
	}

	@Override
	protected void bindEvent() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.search, menu);

		MenuItem item = menu.findItem(R.id.actionbar_search_input);
		View actionView = item.getActionView();
		EditText actionEditText = (EditText) actionView.findViewById(R.id.etKeyword);

		TextView.OnEditorActionListener l = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean resultValue = false;

				// The keyword is read first, and the keyboard is then hidden on every editor
				// action, including those that do not start a search.
				String keyword = v.getEditableText().toString();

				// 隐藏输入法
				InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

				// IME_NULL covers the Enter key. Only these two actions start a search and return
				// true to mark the event handled; any other action returns false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
					SearchTask task = new SearchTask(mLvArticle, mGame, mListAdapter);
					task.execute(keyword);
					resultValue = true;
				}

				return resultValue;
			}
		};

		actionEditText.setOnEditorActionListener(l);

		// Returning true makes the menu with the search field show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean resultValue = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			resultValue = super.onOptionsItemSelected(item);
			break;
		}
		return resultValue;
	}
}
