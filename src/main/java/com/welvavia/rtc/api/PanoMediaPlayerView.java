/*
 * Embeds an Android MediaPlayer in a frame layout, which draws into a child SurfaceView and is
 * driven by a MediaController, and keeps playback in step with a shared state held by native code.
 * Local actions go through syncPlayerStatus, which reports play state, position in seconds and
 * looping through onSyncPlayerStatus once a native handle is set; these are start, pause, seek and
 * a periodic progress tick. Remote state arrives through updatePlayerStatus, which starts, pauses,
 * seeks and sets looping on the local player. setMediaUrl begins asynchronous preparation, and
 * onPrepared then seeks to the last synced position kept in mSyncTS. The player is created in the
 * constructors and released by close or on detach.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import video.pano.rtc.impl.PLogger;

public class PanoMediaPlayerView
    extends FrameLayout
    implements MediaController.MediaPlayerControl, MediaPlayer.OnVideoSizeChangedListener,
    SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Null after close or onDetachedFromWindow; the MediaPlayerControl getters then return 0 or
     * false instead of touching it.
     */
    private MediaPlayer mPlayer;
    private final SurfaceView mSurfaceView;
    private static final String TAG = "PanoMediaPlayerView";
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private final MediaController mediaController;
    /**
     * Zero means no native peer, and syncPlayerStatus skips its native call; close and detach set
     * it back to zero.
     */
    private long mNativeHandle;
    private String mShapeId;
    /**
     * Set by onPrepared and not cleared in this class; it gates showing the controller on touch
     * and the start and seek in updatePlayerStatus.
     */
    private boolean mIsPrepared = false;
    /**
     * Last synced position in milliseconds from updatePlayerStatus; onPrepared seeks here, so a
     * status received before preparation still takes effect.
     */
    private int mSyncTS = 0;
    /**
     * Tolerance in milliseconds: while playing, a local position within this distance of the
     * synced one is left alone rather than reseeked.
     */
    private static int kDefaultPlayReseekInterval = 3000;
    private static final int SHOW_CONTROLLER = 1;
    private static final int HIDE_CONTROLLER = 2;
    private static final int UPDATE_PROGRESS = 3;
    private static final Object handleLock = new Object();
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SHOW_CONTROLLER:
                    mediaController.show();
                    break;
                case HIDE_CONTROLLER:
                    mediaController.hide();
                    break;
                // Each tick reports the position and posts the next one only while playing, so
                // pausing ends the loop; start posts the first tick.
                case UPDATE_PROGRESS:
                    if(mPlayer != null) {
                        updateTime();
                        if (mPlayer.isPlaying()) {
                            //视频播放时周期调度
                            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 3000);
                        }
                    }
                    break;
            }
        }
    };

    public PanoMediaPlayerView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        // Registering here lets surfaceCreated attach the player's display once the surface
        // exists.
        mSurfaceView.getHolder().addCallback(this);
        LayoutParams params = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(mSurfaceView, params);
        mediaController = new MediaController(context);
        mediaController.setAnchorView(this);
        mediaController.setMediaPlayer(this);
        initPlayer();
    }

    public PanoMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context, attrs);
        mSurfaceView.getHolder().addCallback(this);
        LayoutParams params = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(mSurfaceView, params);
        mediaController = new MediaController(context);
        mediaController.setAnchorView(this);
        mediaController.setMediaPlayer(this);
        initPlayer();
    }

    private void initPlayer(){
        PLogger.i(TAG, "initPlayer");
        mPlayer = new android.media.MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * Returns true whenever not playing; while playing only a drift beyond the tolerance forces a
     * seek, e.g. ts 10000 gives the window 7000 to 13000, so curPos 12500 returns false and 14000
     * returns true.
     */
    private boolean needSeekToTS(int ts, boolean isPlaying){
        int curPos = mPlayer.getCurrentPosition();

        boolean need = true;
        if(isPlaying){
            if(curPos >= ts - kDefaultPlayReseekInterval &&
                curPos <= ts + kDefaultPlayReseekInterval){
                need = false;
            }
        }
        return need;
    }


    /**
     * Clears the handle before releasing so later reports are not sent; initPlayer runs only from
     * the constructors, so after this the view has no player.
     */
    public void close(){
        PLogger.i(TAG, "close");
        mNativeHandle = 0;
        if(mPlayer != null){
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }


    private boolean mIsPlay = false;

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer!=null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mPlayer!=null ? mPlayer.getDuration() : 0;
    }

    public String getShapeId() {
        return mShapeId;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer!=null && mPlayer.isPlaying();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PLogger.i(TAG, "onCompletion");
        // A non-looping clip is paused at its end, and the controller shown for 5000 ms offers a
        // way to play again.
        if (!mPlayer.isLooping()) {
            mPlayer.pause();
        }
        if(mediaController != null)
            mediaController.show(5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same teardown as close, plus stopPlay, which also cancels pending progress ticks.
        mNativeHandle = 0;
        stopPlay();
        if(mPlayer != null){
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static native void onPlayerError(long nativeHandle, String shapeId, String mediaUrl, String msg);


    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        PLogger.i(TAG, "onError " + what  +"," + extra);
        onPlayerError(mNativeHandle, mShapeId, mMediaUrl, "err:" + what +"," + extra);
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        PLogger.i(TAG, "onPrepared");
        mediaController.setEnabled(true);
        mIsPrepared = true;
        mHandler.sendEmptyMessage(SHOW_CONTROLLER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlayer.seekTo(mSyncTS, MediaPlayer.SEEK_CLOSEST);
        }else{
            mPlayer.seekTo(mSyncTS);
        }
        if(mIsPlay){
            mPlayer.start();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        PLogger.i(TAG, "onSeekComplete " + mp.getCurrentPosition()/1000.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mediaController != null ) {
            if (mIsPrepared) {
                mediaController.show();
            }
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        PLogger.i(TAG, "onVideoSizeChanged " + width + ", " + height);
        mVideoWidth = width;
        mVideoHeight = height;
        post(this::updateSurfaceViewSize);
    }

    public void pause() {//--- Start MediaPlayerControl ---//
        PLogger.i(TAG, "pause");
        if(mPlayer != null) {
            mPlayer.pause();
            syncPlayerStatus(mPlayer.getCurrentPosition());
        }
    }//--- End MediaPlayerControl ---//

    public static native void onSyncPlayerStatus(long nativeHandle, String shapeId, boolean isPlay, float timestamp, boolean looping);

    /**
     * A report is skipped only when both the local player and mIsPlay say stopped; a fresh pause
     * still reports once, because mIsPlay is true until this call updates it. Positions go out in
     * seconds, e.g. 12500 ms becomes 12.5.
     */
    private void syncPlayerStatus(int curPos){
        PLogger.i(TAG, "syncPlayerStatus " + curPos + "," + mPlayer.isPlaying());
        if(!mPlayer.isPlaying() && !mIsPlay){
            //如果本地播放器和同步状态都是停止则不做同步。
            return;
        }else{
            mIsPlay = mPlayer.isPlaying();
        }

        if(mNativeHandle!=0){
            onSyncPlayerStatus(mNativeHandle, mShapeId, mPlayer.isPlaying(), curPos / 1000.0f,
                mPlayer.isLooping());
        }
    }

    public void seekTo(int pos) {
        PLogger.i(TAG, "seekTo");
        if(mPlayer != null) {
            mPlayer.seekTo(pos);
            // The seek completes later, so the target position is sent, not the current one.
            syncPlayerStatus(pos);
        }
    }

    /**
     * Passed along with every error report so native code knows which source failed.
     */
    private String mMediaUrl = "";

    /**
     * Preparation is asynchronous and continues in onPrepared; any exception from setting the
     * source or preparing is reported to native code with its message.
     */
    public void setMediaUrl(String mediaUrl){
        mMediaUrl = mediaUrl;
        try {
            mPlayer.setDataSource(mediaUrl);
            mPlayer.prepareAsync();
            mPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        } catch (Exception e) {
            e.printStackTrace();
            onPlayerError(mNativeHandle, mShapeId, mMediaUrl, e.getMessage());
        }
    }

    public void setNativeHandle(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    public void setShapeId(String shapeId) {
        mShapeId = shapeId;
    }

    public void start() {
        PLogger.i(TAG, "start");
        if(mPlayer != null) {
            mPlayer.start();
            // The first progress tick is posted before the state is reported, and the tick
            // re-posts itself while playing.
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
            syncPlayerStatus(mPlayer.getCurrentPosition());
        }
    }

    public void stopPlay() {
        PLogger.i(TAG, "stopPlay");
        // Ticks are removed first so none run against a reset player.
        mHandler.removeMessages(UPDATE_PROGRESS);
        if(mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // After reset the player is idle and needs setMediaUrl again before it can play.
            mPlayer.reset();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PLogger.i(TAG, "surfaceChanged " + width + "," + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PLogger.i(TAG, "surfaceCreated");
        if(mPlayer != null)
            mPlayer.setDisplay(holder);// 将SurfaceHolder设置到MediaPlayer中
        // Gives the surface the same show-controller-on-touch rule as onTouchEvent, without
        // consuming the event.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaController != null ) {
                    if (mIsPrepared) {
                        mediaController.show();
                    }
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
     * The remote state wins: it starts or pauses the local player, seeks if needed, and applies
     * looping on every call.
     */
    public void updatePlayerStatus(boolean isPlay, float timestamp, boolean looping) {
        PLogger.i(TAG, "updatePlayerStatus " + isPlay + ", ts:" + timestamp+", " + looping);
        mIsPlay=isPlay;
        // Before onPrepared the player cannot start; onPrepared starts it then, as mIsPlay asks.
        if(!mPlayer.isPlaying() && mIsPlay && mIsPrepared){
            mPlayer.start();
        }

        if (mPlayer.isPlaying() && !mIsPlay) {
            mPlayer.pause();
        }

        // Seconds to milliseconds, e.g. 12.5 becomes 12500, which onPrepared also uses if
        // preparation is still pending.
        mSyncTS = (int) (timestamp * 1000);
        boolean needSeek = needSeekToTS(mSyncTS, mIsPlay);
        if(needSeek && mIsPrepared){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPlayer.seekTo(mSyncTS, MediaPlayer.SEEK_CLOSEST);
            }else{
                mPlayer.seekTo(mSyncTS);
            }
        }
        mPlayer.setLooping(looping);
    }

    public void updateSize(int w, int h){
        // Recomputes the fit from this view's own width and height.
        updateSurfaceViewSize();
    }

    private void updateSurfaceViewSize(){
        // Without a known video size the ratio cannot be computed, and zero would divide below.
        if(mVideoWidth == 0 || mVideoHeight == 0){
            return;
        }

        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        //等比例缩放所用
        if (mVideoWidth * measuredHeight > mVideoHeight * measuredWidth) {
            measuredHeight = mVideoHeight * measuredWidth / mVideoWidth;
        } else {
            measuredWidth = mVideoWidth * measuredHeight / mVideoHeight;
        }

        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            layoutParams.width = measuredWidth;
            layoutParams.height = measuredHeight;
        }
        // Setting the params again is what makes the new size take effect in layout.
        mSurfaceView.setLayoutParams(layoutParams);
    }

    private void updateTime() {
        // Called on each progress tick, so native code receives the position about every 3000 ms
        // while playing.
        syncPlayerStatus(mPlayer.getCurrentPosition());//同步播放器状态
    }
}
