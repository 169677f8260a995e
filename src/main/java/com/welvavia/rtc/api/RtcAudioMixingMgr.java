/*
 * Every call names its task by taskId: createAudioMixingTask binds a file path to it, start and
 * update take an RtcAudioMixingConfig, and the rest act on the id alone; duration and timestamp
 * come back as longs, everything else as QResult.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.AudioMixingState;
import com.welvavia.rtc.api.Constants.QResult;

/** Mixes audio files into the published audio or the local playout, one task per taskId. */
public interface RtcAudioMixingMgr {
    QResult createAudioMixingTask(long taskId, String path);
    QResult destroyAudioMixingTask(long taskId);
    QResult startAudioMixingTask(long taskId, RtcAudioMixingConfig config);
    QResult updateAudioMixingTask(long taskId, RtcAudioMixingConfig config);
    QResult stopAudioMixingTask(long taskId);
    QResult pauseAudioMixing(long taskId);
    QResult resumeAudioMixing(long taskId);
    QResult seekAudioMixing(long taskId, long timestampMS);
    long getAudioMixingDuration(long taskId);
    long getCurrentAudioMixingTimestamp(long taskId);
    QResult setCallback(Callback callback);

    /**
     * Receives each task's state changes once setCallback has registered it.
     */
    interface Callback {
        void onAudioMixingStateChanged(long taskId, AudioMixingState state);
    }
}
