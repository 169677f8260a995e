package com.welvavia.rtc.impl;

/** Receives the native engine's media stats, one JSON report per call. */
public interface RtcJsonStatsObserver {
    /**
     * jsonStats holds one whole report per call, as JSON text.
     */
    void onJsonStatsReport(String jsonStats);
}
