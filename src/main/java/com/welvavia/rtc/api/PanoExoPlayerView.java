/*
 * Plays one media item in an ExoPlayer drawn onto a SurfaceView, with a PlayerControlView on top,
 * and keeps its play state in step with a native peer. Remote state arrives through
 * updatePlayerStatus, which starts or pauses the player, seeks when the position drifts past a
 * tolerance, and sets looping. Local state flows back through syncPlayerStatus to the static
 * native onSyncPlayerStatus, both on play/pause changes and every three seconds while playing. A
 * zero native handle suppresses those reports. After close() or detach the player is null, so
 * calls that use it must come before that.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.video.VideoListener;

import video.pano.rtc.impl.PLogger;

public class PanoExoPlayerView extends FrameLayout implements SurfaceHolder.Callback, VideoListener, Player.EventListener {

    private static final String TAG = "PanoExoPlayerView";

    /**
     * Both sizes stay 0 until the first onVideoSizeChanged, and surface fitting is skipped while
     * either is 0.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Last remote position in milliseconds, converted from the seconds passed to
     * updatePlayerStatus.
     */
    private int mSyncTS = 0;
    private static final int SHOW_CONTROLLER = 1;
    private static final int HIDE_CONTROLLER = 2;
    private static final int UPDATE_PROGRESS = 3;
    /**
     * Allowed drift in milliseconds between local and remote position before a playing player is
     * re-seeked.
     */
    private static final int kDefaultPlayReseekInterval = 3000;

    private final SurfaceView mSurfaceView;

    private SimpleExoPlayer mPlayer;
    private final PlayerControlView mController;

    private String mShapeId;

    /**
     * Zero before setNativeHandle and again after close or detach; syncPlayerStatus reports
     * nothing while it is zero.
     */
    private long mNativeHandle;
    private String mMediaUrl = "";
    /**
     * Last play state agreed with the peer, set by remote updates and by syncPlayerStatus.
     */
    private boolean mIsPlay = false;

    /**
     * Bound to the looper of the constructing thread; only UPDATE_PROGRESS does work, rescheduling
     * itself while the player is set to play.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_CONTROLLER:
                    break;
                case HIDE_CONTROLLER:
                    break;
                case UPDATE_PROGRESS:
                    if (mPlayer != null) {
                        updateTime(); //定时同步播放状态
                        boolean isPlay = mPlayer.getPlayWhenReady();
                        if (isPlay) { //发现在播放就接着发延时，然后接着去更新
                            this.sendEmptyMessageDelayed(UPDATE_PROGRESS, 3000);
                        }
                    }
                    break;
            }
        }
    };

    public PanoExoPlayerView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        LayoutParams videoSurfaceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoSurfaceLayoutParams.gravity = Gravity.CENTER;
        addView(mSurfaceView, videoSurfaceLayoutParams);

        mController = new PlayerControlView(context);
        // A timeout of 0 keeps the controller visible until a video size is known, when
        // onVideoSizeChanged switches it to auto-hide after 5000 ms.
        mController.setShowTimeoutMs(0);
        FrameLayout.LayoutParams controllerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mController, controllerLayoutParams);
        initPlayer(context);
    }

    public PanoExoPlayerView(Context context, AttributeSet attr) {
        super(context, attr);
        mSurfaceView = new SurfaceView(context, attr);
        mSurfaceView.getHolder().addCallback(this);
        LayoutParams videoSurfaceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoSurfaceLayoutParams.gravity = Gravity.CENTER;
        addView(mSurfaceView, videoSurfaceLayoutParams);

        mController = new PlayerControlView(context);
        FrameLayout.LayoutParams controllerLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mController, controllerLayoutParams);
        initPlayer(context);
    }

    /**
     * Builds the player with scale-to-fit video, binds the controller to it and registers this
     * view for player and video events.
     */
    private void initPlayer(Context context) {
        PLogger.i(TAG, "initPlayer " + this);
        mPlayer = new SimpleExoPlayer.Builder(context).build();
        mPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        mController.setPlayer(mPlayer);
        mPlayer.addListener(this);
        mPlayer.addVideoListener(this);
    }

    /**
     * A paused player is always re-seeked. A playing one is re-seeked only outside a window of
     * plus or minus 3000 ms: with syncTs 12500, position 10000 is kept, but 9000 or 16000 trigger
     * a seek.
     */
    private boolean needSeekToTS(int syncTs, boolean isPlay) {
        long pos = mPlayer.getCurrentPosition();
        if (!isPlay) { // 本地关闭了播放则一直同步
            return true;
        }

        return pos < syncTs - kDefaultPlayReseekInterval || pos > syncTs + kDefaultPlayReseekInterval;
    }

    public String getShapeId() {
        return mShapeId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The handle is zeroed first so no status report is sent from a view being torn down; then
     * playback stops and the player is released.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mNativeHandle = 0;
        stopPlay();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Starting playback kicks off the three-second progress loop at once, and every change reports
     * the current position.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        PLogger.i(TAG, "onPlayWhenReadyChanged " + playWhenReady + "," + reason);
        if (playWhenReady) {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }

        syncPlayerStatus(mPlayer.getCurrentPosition());
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        PLogger.i(TAG, "onPlaybackStateChanged " + state);
        if (Player.STATE_READY == state) {
            boolean isPlay = mPlayer.getPlayWhenReady();
            if (isPlay != mIsPlay) {
                PLogger.i(TAG, "onPlayerStateChanged set Play");
                mPlayer.setPlayWhenReady(isPlay);
            }
        }
        if (Player.STATE_ENDED == state) {
            // On reaching the end, the player is paused and the final position is reported once,
            // since mIsPlay stays true until the pause has been synced.
            mPlayer.setPlayWhenReady(false);
            syncPlayerStatus(mPlayer.getCurrentPosition());
            mIsPlay = false;
        }
    }

    /**
     * Passes the error message to native along with the current handle, shape id and url.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        PLogger.i(TAG, "onPlayerError ");
        error.printStackTrace();
        onPlayerError(mNativeHandle, mShapeId, mMediaUrl, error.getMessage());
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        PLogger.i(TAG, "onPositionDiscontinuity " + reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        PLogger.i(TAG, "onRenderedFirstFrame");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        PLogger.i(TAG, "onRepeatModeChanged " + repeatMode);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        PLogger.i(TAG, "onTimelineChanged " + reason);
    }

    /**
     * Records the video size, then on the UI thread lets the controller auto-hide and re-fits the
     * surface to the new aspect ratio.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        PLogger.i(TAG, "onVideoSizeChanged " + width + "," + height);
        mVideoWidth = width;
        mVideoHeight = height;
        post(() -> {
            mController.setShowTimeoutMs(5000);
            updateSurfaceViewSize();
        });
    }

    /**
     * Replaces the media item and prepares it; nothing plays until play-when-ready is set.
     */
    public void setMediaUrl(String mediaUrl) {
        mMediaUrl = mediaUrl;
        MediaItem mediaItem = MediaItem.fromUri(mediaUrl);
        mPlayer.setMediaItem(mediaItem);
        mPlayer.prepare();
    }

    public void setNativeHandle(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    public void setShapeId(String shapeId) {
        mShapeId = shapeId;
    }

    /**
     * Reports only while playing or just after playing, so a pause is sent once and later calls
     * while paused send nothing. For example, if the player is paused while mIsPlay is true, it
     * reports false and clears mIsPlay. The position goes from milliseconds to seconds (12500
     * becomes 12.5), and looping counts only as REPEAT_MODE_ONE.
     */
    private void syncPlayerStatus(long currentTime) {

        if (mPlayer.getPlayWhenReady() || mIsPlay) {
            boolean isPlay = mPlayer.getPlayWhenReady();
            mIsPlay = isPlay;

            if (mNativeHandle != 0) {
                onSyncPlayerStatus(mNativeHandle, mShapeId, isPlay, (currentTime / 1000.0f),
                        mPlayer.getRepeatMode() == Player.REPEAT_MODE_ONE);
            }
        }
    }

    /**
     * Cancels the pending progress update so the loop ends, and stops the player only when it is
     * set to play.
     */
    public void stopPlay() {
        PLogger.i(TAG, "stopPlay");

        mHandler.removeMessages(UPDATE_PROGRESS);
        if (mPlayer != null) {
            if(mPlayer.getPlayWhenReady()){
                mPlayer.stop();
            }
        }
    }

    // SurfaceHolder.Callback
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PLogger.i(TAG, "surfaceChanged " + width + "," + height);
    }

    /**
     * Attaches the new surface to the player, and makes any touch on it show the controller;
     * returning false leaves the event unconsumed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PLogger.i(TAG, "surfaceCreated");
        if (mPlayer != null) {
            mPlayer.setVideoSurfaceView(mSurfaceView);
        }
        mSurfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PLogger.i(TAG, "onTouch");
                if (mController != null) {
                    mController.show();
                }
                return false;
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        PLogger.i(TAG, "surfaceDestroyed");
    }

    /**
     * Fits the video inside the view while keeping its aspect ratio. For example, a 1000x1000 view
     * with 1920x1080 video fails the width test, since 1920*1000 > 1000*1080, so the height
     * becomes 1000*1080/1920 = 562 and the width stays 1000.
     */
    private void updateSurfaceViewSize() {
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            int width = getWidth();
            int height = getHeight();
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
            ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
            if (lp instanceof LayoutParams) {
                lp.width = width;
                lp.height = height;
            }
            mSurfaceView.setLayoutParams(lp);
        }
    }

    private void updateTime() {
        long position = mPlayer.getCurrentPosition(); //毫秒为单位
        syncPlayerStatus(position);
    }

    /**
     * mIsPlay is stored first and then drives play or pause. With isPlay true, ts 12.5 and a
     * paused player, playback starts, mSyncTS becomes 12500, and a seek follows only if the
     * position is outside 9500 to 15500.
     */
    public void updatePlayerStatus(boolean isPlay, float ts, boolean isLoop) {
        PLogger.i(TAG, "updatePlayerStatus " + isPlay + ", ts:" + ts + ", " + isLoop);
        mIsPlay = isPlay;

        if (!mPlayer.getPlayWhenReady() && mIsPlay) {
            mPlayer.setPlayWhenReady(true);
            PLogger.i(TAG, "updatePlayerStatus start play");
        }
        if (mPlayer.getPlayWhenReady() && !mIsPlay) {
            mPlayer.setPlayWhenReady(false);
            PLogger.i(TAG, "updatePlayerStatus stop play");
        }

        mSyncTS = (int) (ts * 1000);
        if (needSeekToTS(mSyncTS, isPlay)) {
            mPlayer.seekTo(mSyncTS);
        }
        mPlayer.setRepeatMode(isLoop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    /**
     * Re-fits the surface using the view's current width and height.
     */
    public void updateSize() {
        updateSurfaceViewSize();
    }

    /**
     * Zeroes the handle, then stops and releases the player. Methods that use mPlayer without a
     * null check, such as setMediaUrl and updatePlayerStatus, must not be called afterwards.
     */
    public void close() {
        PLogger.i(TAG, "close");
        mNativeHandle = 0;
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Static native callbacks that hand player errors and play-state reports to the native peer
     * identified by the handle.
     */
    public static native void onPlayerError(long nativeHandle, String shapeId, String mediaUrl, String errorMessage);

    public static native void onSyncPlayerStatus(long nativeHandle, String shapeId, boolean isPlay, float currentTime, boolean isLoop);
}
