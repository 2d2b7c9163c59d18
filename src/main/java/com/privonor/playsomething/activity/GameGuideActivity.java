/*
 * Shows the guide page for one Game passed in the "game" extra. Background tasks fetch the game's
 * guide details and its columns. Each tapped column in the grid leads to a web page, the gift box,
 * the video list or a guide list. The guide arrives later through setGameGuideInfo, which stores
 * it for the website links and loads a banner; until then mGameGuide is null and link columns fall
 * back. The collect icon toggles the favorite flag with add or remove tasks, and the play button
 * launches the installed game by its app id.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.GameGuide;
import com.bellebex.core.util.StringUtil;
import com.bellebex.util.AdapterUtil;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;
import com.privonor.playsomething.common.Keys;
import com.privonor.playsomething.service.adapter.ColumnListAdapter;
import com.privonor.playsomething.service.task.AddFavoriteTask;
import com.privonor.playsomething.service.task.GameGuideInfoTask;
import com.privonor.playsomething.service.task.GuideColumnTask;
import com.privonor.playsomething.service.task.ImageLoad4HeadTask;
import com.privonor.playsomething.service.task.RemoveFavoriteTask;

public class GameGuideActivity extends BaseActivity {
	private Button mBtnPlay = null;
	private TextView mTvTitle = null;
	private ImageView mIvSearch = null;
	private ImageView mIvCollect = null;
	private LinearLayout mLlBack = null;
	private LinearLayout mLlBanner = null;
	private GridView mGVGrid = null;
	
	private Game mGame = null;
	private GameGuide mGameGuide = null;
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_guide);
        
        Intent intent = this.getIntent();
        if (null != intent) {
        	// mGame is used below without a null check, so the launching intent must supply a Game
        	// under "game".
        	mGame = (Game)intent.getSerializableExtra("game");
        }
        
		mBtnPlay = (Button)findViewById(R.id.btnPlay);
		mIvSearch = (ImageView)findViewById(R.id.ivSearch);
		mGVGrid = (GridView)findViewById(R.id.gvGrid);
		mIvCollect = (ImageView)findViewById(R.id.ivCollect);
		mLlBack = (LinearLayout)findViewById(R.id.llBack);
		mTvTitle = (TextView)findViewById(R.id.tvTitle);
		mLlBanner = (LinearLayout)findViewById(R.id.llBanner);
		
		// The task is given this activity; mGameGuide stays null until setGameGuideInfo is called,
		// so nothing in onCreate can rely on it.
		getGameGuideInfo();
        
        if (null != mTvTitle) {
        	mTvTitle.setText(mGame.getAppName());
        }
        
        if (null != mBtnPlay) {
        	mBtnPlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startGame();
				}
			});
        }
        
        if (null != mLlBack) {
        	mLlBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
        }
        
        if (null != mIvSearch) {
        	mIvSearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startSearch();
				}
			});
        }
        
        if (null != mIvCollect) {
        	// The starting icon follows the favorite flag carried in the Game object at launch.
        	if (mGame.isFavorite()) {
        		mIvCollect.setImageResource(R.drawable.ab_collected);
        	}
        	else {
        		mIvCollect.setImageResource(R.drawable.ab_uncollect);
        	}
        	
        	mIvCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchFavoriteState();
				}
			});
        }
        
        ColumnListAdapter adapter = new ColumnListAdapter(this);
        mGVGrid.setAdapter(adapter);
        mGVGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The grid's adapter is unwrapped through AdapterUtil instead of being cast
				// directly, and the item at the tapped position gives the Column whose id picks
				// the action.
				BaseListAdapter<Column> adapter = (BaseListAdapter<Column>) AdapterUtil.getBaseListAdapter(parent.getAdapter());
				Column column = (Column) adapter.getItem(position);
				handleGridItemClick(column);
			}
		});
        
        // The same adapter instance that the grid shows is passed to the column task along with
        // the game.
        new GuideColumnTask(this, mGame, adapter).execute();
        
        
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    /**
     * Flag and icon change at once, before the background task reports anything, and the app id
     * goes to the matching task; a second tap reverses both.
     */
    private void switchFavoriteState() {
    	if (mGame.isFavorite()) {
    		mGame.setIsFavorite(false);
    		mIvCollect.setImageResource(R.drawable.ab_uncollect);
    		// 取消收藏
    		RemoveFavoriteTask task = new RemoveFavoriteTask(this);
    		task.execute(mGame.getAppId());
    	}
    	else {
    		mGame.setIsFavorite(true);
			mIvCollect.setImageResource(R.drawable.ab_collected);
			// 标记收藏
			AddFavoriteTask task = new AddFavoriteTask(this);
			task.execute(mGame.getAppId());
    	}
    }
    
    private void handleGridItemClick(Column column) {
    	Intent intent = new Intent();
    	String url = null;
    	// Column ids from Keys pick the action; any id not listed here opens the generic guide
    	// list.
    	switch (column.getColumnId()) {
    	case Keys.COLUMN_PLACEHOLDER_ID:
    		// column without an action
    		break;
    	case Keys.COLUMN_BBS_ID:
    		// forum
    		url = mGameGuide != null ? mGameGuide.getBbsUrl() : null;
    		if (StringUtil.isEmpty(url)) {
    			url = "http://bbs.example";
    		}
    		gotoWebSite(url);
    		break;
    	case Keys.COLUMN_GIFT_ID:
    		// gift box
    		intent.setClass(this, GiftBoxActivity.class);
    		intent.putExtra("game", mGame);
    		intent.putExtra("column", column);
    		startActivity(intent);
    		break;
    	case Keys.COLUMN_VIDEO_ID:
    		// video list
    		intent.setClass(this, VideoListActivity.class);
    		intent.putExtra("appId", mGame.getAppId());
    		startActivity(intent);
    		break;
    	case Keys.COLUMN_OFFICE_ID:
    		// official website
    		url = mGameGuide != null ? mGameGuide.getWebsiteUrl() : null;
    		gotoWebSite(url);
    		break;
    	default:
    		startGuideList(intent, column);
    		break;
    	}
    	
    	
    }
    
    private void startGuideList(Intent intent, Column column) {
    	intent.setClass(this, GuideListActivity.class);
		intent.putExtra("game", mGame);
		// The column is stored under the key "Column" here but under "column" for the gift box, so
		// each receiver must read the spelling it was sent.
		intent.putExtra("Column", column);
		startActivity(intent);
    }
    
    private void startSearch() {
    	Intent intent = new Intent();
    	intent.setClass(this, SearchActivity.class);
    	intent.putExtra("game", mGame);
    	startActivity(intent);
    }
    
    private void startGame() {
    	PackageManager pm = getPackageManager();
        // The app id doubles as the package name; getLaunchIntentForPackage returns null when no
        // launchable package of that name is installed, which leads to the toast.
        String packageName = mGame.getAppId();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (null != launchIntent) {
        	startActivity(launchIntent);
        }
        else {
        	String strMsg = getString(R.string.str_not_install_game);
            Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
        }
    }

    private void gotoWebSite(String url) {
    	Intent intent = new Intent();
    	intent.setClass(this, ChromeActivity.class);
    	intent.putExtra("Url", url);
    	startActivity(intent);
    }

	@Override
	protected void initParams() {
		
	}

	@Override
	protected void initComponents() {
		
	}

	@Override
	protected void bindEvent() {
		
	}
	
	private void getGameGuideInfo() {
		String appId = mGame.getAppId();
		GameGuideInfoTask task = new GameGuideInfoTask(this);
		task.setGameGuideActivity(this);
		task.execute(appId);
	}
	
	/**
	 * A null info clears mGameGuide, so the link columns use their fallbacks; a banner is loaded
	 * into mLlBanner as its background only when the ad url is non-empty.
	 */
	public void setGameGuideInfo(GameGuide info) {
		mGameGuide = info;
		if (info != null) {
			String adUrl = info.getAdUrl();
			if (StringUtil.isNotEmpty(adUrl)) {
				ImageLoad4HeadTask task = new ImageLoad4HeadTask(mLlBanner, adUrl);
				task.setIsBackGround(true);
				task.execute();
			}
		}
	}
}
