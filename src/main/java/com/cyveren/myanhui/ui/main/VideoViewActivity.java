/*
 * Plays a single video whose path and start offset come from the launching intent. onCreate builds
 * the player options, registers the listener fields, sets the path and attaches a media controller
 * whose speed buttons call back into this activity, then starts playback. The listener fields are
 * initialised when the activity object is constructed, before onCreate runs, so they are non-null
 * when registered. onResume, onPause and onDestroy all use the player and controller created in
 * onCreate, so they depend on onCreate having run first.
 */
package com.cyveren.myanhui.ui.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.videoView.MediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

public class VideoViewActivity extends AppCompatActivity {

    private PLVideoView mVideoView;
    private MediaController mMediaController;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        View loadingView;
        // getStringExtra returns null when the launching intent has no "videoPath" extra, and that
        // value is passed to setVideoPath as it is.
        String path = getIntent().getStringExtra("videoPath");
        setContentView(R.layout.activity_video_view);
        ButterKnife.bind(this);

        mVideoView = findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
        ImageView ivBack=findViewById(R.id.ivBack);
        // Finishing the activity here runs onPause and then onDestroy, which pause the video and
        // then stop playback.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The options are applied through setAVOptions before setVideoPath and start, so they are
        // already in place when the source is opened.
        AVOptions options = new AVOptions();

        options.setInteger("mediacodec", 0);
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("fast-open", 1);
        options.setInteger("log-level", 5);
        options.setInteger("accurate-seek", 1);
        //视频开始播放点
        options.setInteger("start-position", getIntent().getIntExtra("start-pos",0));
        mVideoView.setAVOptions(options);

        // Set some listeners
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);

        mVideoView.setLooping(true);

        mVideoView.setDisplayAspectRatio(1);
        // The player is given the loading view to use as its buffering indicator; no code in this
        // activity shows or hides that view.
        mVideoView.setBufferingIndicator(loadingView);
        mVideoView.setVideoPath(path);
        // The speed listener is attached to the controller before the controller is handed to the
        // video view.
        mMediaController = new MediaController(this,true,false);
        mMediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mMediaController);
        mVideoView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch onResume follows onCreate, so start is called a second time here after
        // the call at the end of onCreate.
        mVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller's popup window is dismissed before pausing, so it is not left showing
        // while the activity is out of the foreground.
        mMediaController.getWindow().dismiss();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    // Implement PLOnInfoListener
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            // Every listed code and the default case end in a bare break, so no info event changes
            // any state.
            switch (what) {
                case 3:
                    break;
                case 701:

                    break;
                case 702:
                case 200:
                case 340:
                case 802:
                case 901:
                case 8088:
                case 20001:
                case 20002:
                case 30008:
                case 30009:
                    break;
                default:
                    break;
            }
        }
    };

    // Implement PLOnVideoSizeChangedListener
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    };

    // Implement PLOnBufferingUpdateListener
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {

        }
    };

    // Implement PLOnErrorListener
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // Only errorCode -3 makes this return false; -4, -5 and every other code return true.
            boolean handled = true;
            switch (errorCode) {
                case -3:
                    // left unhandled here
                    handled = false;
                    break;
                case -4:

                    break;
                case -5:

                    break;
                default:

                    break;
            }

            // Return true means the error has been handled
            return handled;
        }
    };

    // Implement PLOnCompletionListener
    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // On completion the controller only refreshes its progress display.
            mMediaController.refreshProgress();
        }
    };

    // Implement OnClickSpeedAdjustListener
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            // Each speed button passes its own fixed integer unchanged to setPlaySpeed; nothing
            // else is updated.
            mVideoView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            mVideoView.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            mVideoView.setPlaySpeed(65538);
        }
    };

    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
