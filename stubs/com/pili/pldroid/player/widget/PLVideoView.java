// Stand-in for PLDroidPlayer's video view: a renderer's stand-in that draws no video and plays no sound. It keeps the
// path and options, reports prepared, frame position, loop and completion on a clock, and fetches nothing remote.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.File;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private static final int INFO_RENDERING_START = 3;
    private static final int INFO_CONNECTED = 200;
    private static final int INFO_LOOP_DONE = 8088;
    private static final int INFO_FRAME_RENDERING = 10004;
    private static final int ERROR_OPEN_FAILED = -2;
    private static final long TICK_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private String mPath;
    private AVOptions mOptions = new AVOptions();
    private PLOnInfoListener mOnInfoListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnCompletionListener mOnCompletionListener;
    private View mBufferingIndicator;
    private IMediaController mMediaController;
    private boolean mLooping;
    private boolean mWantPlay;
    private boolean mPreparing;
    private boolean mPrepared;
    private boolean mPlaying;
    private long mDuration;
    private long mPosition;
    private long mLastTick;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mSpeed = 0x10001;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options;
    }

    public void setBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        mPath = path;
    }

    /** No sound is played. */
    public void setVolume(float left, float right) {
    }

    /** No picture is drawn. */
    public void setDisplayAspectRatio(int ratio) {
    }

    /** speed = numerator << 16 | denominator, e.g. 0x20001 is 2x. */
    public void setPlaySpeed(int speed) {
        advance();
        mSpeed = speed;
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(mPrepared);
        }
    }

    @Override
    public void start() {
        mWantPlay = true;
        if (mPrepared) {
            play();
        } else if (!mPreparing) {
            mPreparing = true;
            setIndicatorVisible(true);
            mHandler.post(this::prepare);
        }
    }

    @Override
    public void pause() {
        mWantPlay = false;
        if (mPlaying) {
            advance();
            mPlaying = false;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void stopPlayback() {
        mHandler.removeCallbacksAndMessages(null);
        mWantPlay = false;
        mPreparing = false;
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
        setIndicatorVisible(false);
        if (mMediaController != null) {
            mMediaController.hide();
            mMediaController.setEnabled(false);
        }
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        advance();
        return mPosition;
    }

    @Override
    public void seekTo(long positionMs) {
        if (!mPrepared) {
            return;
        }
        advance();
        mPosition = Math.max(0, mDuration > 0 ? Math.min(positionMs, mDuration) : positionMs);
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public int getBufferPercentage() {
        // Gives only 0 or 100, where PLDroidPlayer reports how much of the stream has actually
        // been buffered.
        return mPrepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return mDuration > 0;
    }

    @Override
    public boolean canSeekForward() {
        return mDuration > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMediaController == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && mPrepared) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return true;
    }

    private void prepare() {
        mPreparing = false;
        setIndicatorVisible(false);
        if (!open()) {
            mWantPlay = false;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(ERROR_OPEN_FAILED);
            }
            return;
        }
        mPrepared = true;
        mPosition = mOptions.getInteger("start-position", 0);
        if (mMediaController != null) {
            mMediaController.setEnabled(true);
        }
        info(INFO_CONNECTED, 0);
        // A single 100% update is sent at prepare time, unlike PLDroidPlayer, which sends updates
        // as stream data arrives.
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(100);
        }
        if (mVideoWidth > 0 && mVideoHeight > 0 && mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        }
        if (mWantPlay) {
            play();
            info(INFO_RENDERING_START, 0);
        }
    }

    /** A local file must exist and gives its length and size; a remote stream is not fetched, so its length is unknown (0). */
    private boolean open() {
        mDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        if (TextUtils.isEmpty(mPath)) {
            return false;
        }
        Uri uri = Uri.parse(mPath);
        String scheme = uri.getScheme();
        // Every non-file scheme counts as opened, so a wrong or unreachable URL never reaches the
        // error listener here, unlike PLDroidPlayer, which reports a failed open.
        if (scheme != null && !"file".equals(scheme)) {
            return true;
        }
        File file = new File(scheme == null ? mPath : uri.getPath());
        if (!file.isFile()) {
            return false;
        }
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(file.getPath());
            mDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mVideoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mVideoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            // Unreadable metadata: the length stays unknown.
        }
        // Any existing file counts as opened, even if it holds no playable video or its metadata
        // could not be read, where PLDroidPlayer would report an error for such a file.
        return true;
    }

    private static long parse(String value) {
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    private void play() {
        if (mPlaying) {
            return;
        }
        mPlaying = true;
        mLastTick = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (mPlaying) {
            mPosition += (now - mLastTick) * (mSpeed >>> 16) / Math.max(1, mSpeed & 0xFFFF);
        }
        mLastTick = now;
    }

    private void tick() {
        advance();
        if (mDuration > 0 && mPosition >= mDuration) {
            if (mLooping) {
                mPosition = 0;
                info(INFO_LOOP_DONE, 0);
            } else {
                mPosition = mDuration;
                mPlaying = false;
                mWantPlay = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
                return;
            }
        }
        info(INFO_FRAME_RENDERING, (int) mPosition);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private void info(int what, int extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(what, extra);
        }
    }

    private void setIndicatorVisible(boolean visible) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
