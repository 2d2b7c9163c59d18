/*
 * Plays one Video from the "Video" extra in a Vitamio VideoView with a media controller, shows its
 * title, date and description, and offers its title through a share menu. In landscape the window
 * goes full screen with no title; in portrait the Up button is enabled. The playback position is
 * saved in onSaveInstanceState, read back in onCreate into mCurrent, and applied by a seek once
 * the player is prepared. The views are looked up only when the Vitamio check passes, and the
 * view-dependent methods skip null views.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.bellebex.app.BaseActivity;
import com.bellebex.app.SlideOutGestureListener;
import com.bellebex.core.entity.Video;
import com.privonor.playsomething.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.Date;

public class VideoPlayActivity extends BaseActivity {

    private static final String KEY_CURRENT_POSITION = "KeyCurrentPosition";

    /**
     * Zero means start from the beginning; a non-zero value is sought to in onPrepared.
     */
    private long mCurrent = 0L;
    private VideoView mVvVideo = null;
    private MediaController mMcController = null;
    private TextView mTvTitle = null;
    private TextView mTvDate = null;
    private TextView mTvContent = null;
    private Video mVideo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // requestWindowFeature must be called before setContentView, which is why the
            // orientation check comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_video_play);
        // Up navigation is enabled only in portrait, where the title bar was kept.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setSlideDirection(SlideOutGestureListener.SlideDirection.None);

        mVideo = (Video)getIntent().getSerializableExtra("Video");
        // When the check fails, every view field stays null, so initVideoView and updateVideoInfo
        // do nothing.
        if (LibsChecker.checkVitamioLibs(this)) {
            if (savedInstanceState != null) {
                // Restores the position after recreation, for example after a rotation. A missing
                // key yields 0.
                mCurrent = savedInstanceState.getLong(KEY_CURRENT_POSITION, 0L);
            }
            mVvVideo = (VideoView)findViewById(R.id.vvVideo);
            mTvTitle = (TextView)findViewById(R.id.tvTitle);
            mTvDate = (TextView)findViewById(R.id.tvDate);
            mTvContent = (TextView)findViewById(R.id.tvContent);
            initVideoView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);

            if (mVvVideo != null) {
                long current = mVvVideo.getCurrentPosition();
                // A zero position is not stored, so the restore falls back to its default of 0.
                // Any exception while saving is swallowed.
                if (current != 0) {
                    outState.putLong(KEY_CURRENT_POSITION, current);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Exceptions from restoring the state of the base activity are ignored, so recreation
        // continues.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Text fields are refilled on each resume from the same mVideo.
        updateVideoInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initVideoView() {
        if (mVvVideo != null) {
            mVvVideo.setKeepScreenOn(true);
            String url = mVideo.getStreamUrl();
            mVvVideo.setVideoPath(url);
            mMcController = new MediaController(this);
            mVvVideo.setMediaController(mMcController);
            mVvVideo.requestFocus();
            mVvVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback speed is reset to normal each time the player becomes prepared.
                    mediaPlayer.setPlaybackSpeed(1.0f);
                    // The seek waits for preparation. For example, a saved position of 42000 ms
                    // becomes seekTo(42000) once the stream is ready.
                    if (mCurrent != 0) {
                        mVvVideo.seekTo(mCurrent);
                    }
                }
            });
        }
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

    private void updateVideoInfo() {
        if (mTvTitle != null) {
            String title = mVideo.getTitle();
            if (title != null) {
                mTvTitle.setText(title);
            }
        }

        if (mTvDate != null) {
            Date date = mVideo.getCreatedAt();
            if (date != null) {
                // The date is shown as a zero-padded year-month-day string; the time of day is
                // dropped.
                String strDate = DateFormat.format("yyyy-MM-dd", date).toString();
                mTvDate.setText(strDate);
            }
        }

        if (mTvContent != null) {
            String content = mVideo.getDescr();
            if (content != null) {
                mTvContent.setText(content);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getSupportMenuInflater().inflate(R.menu.share_menu, menu);

        MenuItem shareItem = menu.findItem(R.id.btn_menu_share);
        ShareActionProvider shareActionProvider = (ShareActionProvider)shareItem
                .getActionProvider();
        // The share intent is built when the menu is created, so it carries the title at that
        // moment.
        shareActionProvider.setShareIntent(setSharePro());

        return true;
    }

    private Intent setSharePro() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Only the title is shared as plain text; a null title gives a null EXTRA_TEXT.
        String shareTxt = mVideo.getTitle();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
        return shareIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
        // The Up button closes the player instead of navigating to a parent screen.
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
