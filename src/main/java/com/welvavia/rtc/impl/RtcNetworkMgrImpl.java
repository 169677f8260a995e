/*
 * Wraps a native handle and offers a static helper that maps native int ratings to QualityRating.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcNetworkManager;

public class RtcNetworkMgrImpl implements RtcNetworkManager {
    private final long mNativeHandle;

    RtcNetworkMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    /** Unknown values fall back to Unavailable. */
    static Constants.QualityRating ToQualityRating(int value) {
        // A linear scan compares each rating's getValue with the int; the first match wins, so a
        // duplicated code would resolve to the earlier constant.
        for (Constants.QualityRating rating : Constants.QualityRating.values()) {
            if (rating.getValue() == value) {
                return rating;
            }
        }
        return Constants.QualityRating.Unavailable;
    }
}
