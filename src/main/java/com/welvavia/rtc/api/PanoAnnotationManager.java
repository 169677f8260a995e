/*
 * Hands out annotation objects keyed three ways: screen share by user ID, video by user ID plus
 * muxer ID, and external by stream ID.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.QResult;

public interface PanoAnnotationManager {
    PanoAnnotation getShareAnnotation(long userID);
    PanoAnnotation getVideoAnnotation(long userID, int muxerID);
    PanoAnnotation getExternalAnnotation(String streamId);

    QResult setCallback(Callback callback);

    /**
     * Each start and stop pair uses the same keys as the matching getter above.
     */
    interface Callback {
        void onShareAnnotationStart(long userID);
        void onShareAnnotationStop(long userID);
        void onVideoAnnotationStart(long userID, int muxerID);
        void onVideoAnnotationStop(long userID, int muxerID);
        void onExternalAnnotationStart(String streamId);
        void onExternalAnnotationStop(String streamId);
    }
}
