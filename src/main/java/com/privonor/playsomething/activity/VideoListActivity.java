/*
 * Lists the videos for an app id passed in the "appId" extra and opens VideoPlayActivity for a
 * tapped row. Each onResume builds a fresh adapter, sets it on the list and starts a
 * GetVideoListTask that receives that adapter and the app id. endLoad shows the no-data message
 * for a null or empty result list and hides it otherwise.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Video;
import com.bellebex.util.CompatUtil;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.adapter.VideoListAdapter;
import com.privonor.playsomething.service.task.GetVideoListTask;

import java.util.List;

public class VideoListActivity extends BaseActivity {

    /**
     * Stays null when the intent or the extra is absent, and is passed to the task unchanged.
     */
    private String mAppId = null;
    private ListView mListView = null;
    private VideoListAdapter mAdapter = null;
    private TextView mTvEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Intent intent = getIntent();
        if (intent != null) {
            mAppId = intent.getStringExtra("appId");
        }


        // Views are looked up here rather than in the empty initComponents, before the first
        // onResume uses them.
        mListView = (ListView)findViewById(R.id.lvList);
        mTvEmpty = (TextView)findViewById(R.id.tvEmpty);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the list reloads each time the screen comes back, such as after
        // returning from the player.
        updateVideoList();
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

    public void endLoad(List<Video> result) {
        // A null or empty result shows the empty message; videos hide it again.
        if (result == null || result.size() == 0) {
            mTvEmpty.setText(R.string.msg_video_noData);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    private void updateVideoList() {
        if (mListView != null) {
            // A new adapter replaces the previous one on each reload, so rows from an earlier load
            // do not pile up.
            mAdapter = new VideoListAdapter(this);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    handleVideoItemClick(position);
                    // Called after startActivity so the slide-in animation applies to the screen
                    // just started.
                    CompatUtil.overridePendingTransitionSlideInFromRight(v.getContext());
                }
            });
            getVideoList();
        }
    }

    private void handleVideoItemClick(int position) {
        // The adapter's items must be Video objects for this cast to succeed.
        Video video = (Video)mListView.getAdapter().getItem(position);

        Intent intent = new Intent();
        intent.setClass(this, VideoPlayActivity.class);
        // The key "Video" is the one VideoPlayActivity reads with getSerializableExtra.
        intent.putExtra("Video", video);
        startActivity(intent);
    }

    private void getVideoList() {
        GetVideoListTask task = new GetVideoListTask(this);
        // Given the same adapter the list shows, so the task's results fill that adapter.
        task.setAdapter(mAdapter);
        task.execute(mAppId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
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
