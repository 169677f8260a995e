package com.github.fendarel.ad;

import android.app.Activity;

/**
 * Reward video ad: loads with a loading dialog, then plays; the callback learns whether the reward was earned.
 */
public abstract class RewardVideoAd extends ActivityAd {
    protected final ILoadingDialog loadDialog;
    protected boolean isShown;
    protected boolean reward;
    /**
     * Never reset, so one RewardVideoAd reports a failure only once.
     */
    private boolean failed;
    private Callback callback;

    public RewardVideoAd(AdAccount account, Activity activity, ILoadingDialog loadDialog, AdLogger logger) {
        super(account, activity, "reward_video", logger);
        this.loadDialog = loadDialog;
    }

    public abstract void loadAndShow(boolean vertical);

    public boolean isFailed() {
        return failed;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Reports the failure once: a timeout and a late SDK error are one failure. */
    @Override
    protected void onLoadFail() {
        if (failed) return;
        failed = true;
        cancelLoadTimeoutRunnable();
        // The dialog is dismissed before any listener or callback runs.
        loadDialog.dismiss();
        if (getAdStateListener() != null) getAdStateListener().onLoadFail();
        // Passes this ad; AdProvider passes null only when no ad could be created.
        if (callback != null) callback.onLoadFail(this);
    }

    public interface Callback {
        void onLoadFail(RewardVideoAd ad);

        /** The video was watched and the reward earned. */
        void onFinish(RewardVideoAd ad);

        /** The video was closed before the reward. */
        void onAbort(RewardVideoAd ad);
    }
}
