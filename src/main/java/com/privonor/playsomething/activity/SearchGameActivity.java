/*
 * Shows a screen that searches games by a keyword typed into an action-bar text box and opens a
 * guide screen for a tapped result. The editor action on that box starts a SearchGameTask with the
 * trimmed keyword. The list's load-more callback starts another task with the string held in the
 * list's tag. Both tasks get the same list and adapter, so every page of results goes into one
 * adapter. Tapping a row passes that row's Game to GameGuideActivity.
 */
package com.privonor.playsomething.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Game;
import com.bellebex.core.util.StringUtil;
import com.bellebex.widget.XListView;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.adapter.SearchGameAdapter;
import com.privonor.playsomething.service.listener.SearchGameScrollListener;
import com.privonor.playsomething.service.task.SearchGameTask;

/**
 * Search screen: results come only from SearchGameTask, started from the action-bar keyword box;
 * pulling up at the end runs it again with the same keyword for the next page.
 */
public class SearchGameActivity extends BaseActivity {
    /**
     * Created once in initComponents and then used by the load-more listener and the keyword
     * listener, so onCreateOptionsMenu depends on initComponents having run first.
     */
    private XListView mLvGame;
    /**
     * Every SearchGameTask gets this same adapter instance, so a new search and the following
     * load-more pages fill one shared list.
     */
    private SearchGameAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_game);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        initParams();
        initComponents();
        bindEvent();
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initComponents() {
        mLvGame = (XListView)findViewById(R.id.lvGameList);
        // Both pull gestures start off; SearchGameTask turns pull-load on once a search has run.
        mLvGame.setPullRefreshEnable(false);
        mLvGame.setPullLoadEnable(false);
        mListAdapter = new SearchGameAdapter(this);
        mLvGame.setAdapter(mListAdapter);
        mLvGame.setOnScrollListener(new SearchGameScrollListener());
        mLvGame.setXListViewListener(new XListView.IXListViewListener() {

            // Left empty because pull-refresh is turned off above.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The tag is cast to String, so it must be null or a String whenever pull-load is
                // enabled.
                new SearchGameTask(mLvGame, mListAdapter).execute((String) mLvGame.getTag());
            }
        });
        mLvGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                // The row object must be a Game for this cast to succeed.
                Game game = (Game)parent.getItemAtPosition(position);
                handleListItemClick(game);
            }
        });
    }

    private void handleListItemClick(Game game) {

        Intent intent = new Intent();
        intent.setClass(this, GameGuideActivity.class);

        // The Game travels under the key "game", so it has to be Serializable or Parcelable for
        // this putExtra overload to compile.
        intent.putExtra("game", game);

        startActivity(intent);

    }

    @Override
    protected void bindEvent() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.search, menu);

        // The action view declared in R.menu.search must contain an EditText with id etKeyword; if
        // it does not, the lookup below returns null.
        MenuItem searchItem = menu.findItem(R.id.actionbar_search_input);
        View view = searchItem.getActionView();
        EditText etKeyword = (EditText)view.findViewById(R.id.etKeyword);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean flag = false;
                // Trimming means input made only of spaces counts as empty, so it shows the toast
                // and returns false.
                String keyword = v.getEditableText().toString().trim();
                if (StringUtil.isEmpty(keyword)) {
                    Toast.makeText(v.getContext(), R.string.msg_search_keyword_empty, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The keyboard is hidden for any non-empty keyword, even when the action id
                    // matches neither case below.
                    InputMethodManager imm = (InputMethodManager)v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // IME_NULL also lets a hardware Enter key start the search. Returning true
                    // consumes the event only when a task was started.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_NULL) {
                        new SearchGameTask(mLvGame, mListAdapter).execute(keyword);
                        flag = true;
                    }
                }
                return flag;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
        // The Up button closes this screen instead of navigating to a parent.
        case android.R.id.home:
            finish();
            flag = true;
            break;
        default:
            flag = super.onOptionsItemSelected(item);
            break;
        }

        return flag;
    }
}
