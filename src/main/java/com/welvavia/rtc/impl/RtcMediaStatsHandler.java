/*
 * Converts JSON statistics reports from native code into typed stats objects and hands them to a
 * single registered RtcMediaStatsObserver. Native code calls onJsonStatsReport with a string,
 * which is parsed into a JSONObject. processJsonStats then picks the stats type from its "metrics"
 * field, copies the fields into a new object, maps codec numbers through toAudioCodecType or
 * toVideoCodecType, and calls the matching observer method on the calling thread. The only shared
 * state is the observer field, which setMediaStatsObserver sets and each report reads once.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcMediaStatsObserver;
import com.welvavia.rtc.api.model.stats.RtcAudioRecvStats;
import com.welvavia.rtc.api.model.stats.RtcAudioSendStats;
import com.welvavia.rtc.api.model.stats.RtcSystemStats;
import com.welvavia.rtc.api.model.stats.RtcVideoBweStats;
import com.welvavia.rtc.api.model.stats.RtcVideoRecvStats;
import com.welvavia.rtc.api.model.stats.RtcVideoSendStats;

import org.json.JSONException;
import org.json.JSONObject;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;
import video.pano.rtc.impl.PLogger;

public class RtcMediaStatsHandler implements RtcJsonStatsObserver {

    private static final String TAG = "[pano]";

    /**
     * Null until setMediaStatsObserver is called; while it is null, reports are parsed into JSON
     * but not converted or delivered.
     */
    private RtcMediaStatsObserver mStatsObserver;

    RtcMediaStatsHandler() {
    }

    /**
     * Each report yields at most one callback. Fields are read in order, and a missing or mistyped
     * key makes the JSON call throw before the observer is called, so a partly filled object is
     * never delivered. An unknown metrics value matches no case and is dropped without logging.
     */
    private void processJsonStats(JSONObject obj) {
        // Read once and checked before parsing, so no parsing is done while no observer is set
        // and an observer cleared meanwhile still gets this report.
        RtcMediaStatsObserver observer = mStatsObserver;
        if (observer == null) {
            return;
        }
        try {
            // A missing "metrics" key throws JSONException here, which the catch below logs.
            switch (obj.getString("metrics")) {
                case "arx": {
                    RtcAudioRecvStats stats = new RtcAudioRecvStats();
                    // userId arrives as a string and is parsed to a long. A non-numeric value
                    // throws NumberFormatException, which neither catch in this class handles, so
                    // it propagates to the native caller.
                    stats.userId = Long.parseLong(obj.getString("userId"));
                    stats.bytesReceived = obj.getLong("bytes");
                    stats.bitrate = obj.getLong("br");
                    stats.packetsLost = obj.getLong("losscnt");
                    stats.lossRatio = (float) obj.getDouble("loss");
                    // level and stutter are read as int and cast to short, so values above 32767
                    // wrap; for example, 40000 becomes -25536.
                    stats.outputLevel = (short) obj.getInt("level");
                    stats.stutterScore = (short) obj.getInt("stutter");
                    stats.codecType = toAudioCodecType(obj.getInt("codec"));
                    stats.jitterBufferDelay = obj.getInt("jbDelay");
                    observer.onAudioRecvStats(stats);
                    break;
                }
                case "atx": {
                    RtcAudioSendStats stats = new RtcAudioSendStats();
                    stats.bytesSent = obj.getLong("bytes");
                    stats.bitrate = obj.getLong("br");
                    stats.packetsLost = obj.getLong("losscnt");
                    stats.lossRatio = (float) obj.getDouble("loss");
                    stats.rtt = obj.getInt("rtt");
                    stats.inputLevel = (short) obj.getInt("level");
                    stats.inputActiveFlag = obj.getBoolean("active");
                    stats.codecType = toAudioCodecType(obj.getInt("codec"));
                    observer.onAudioSendStats(stats);
                    break;
                }
                case "vbwe": {
                    RtcVideoBweStats stats = new RtcVideoBweStats();
                    stats.bandwidth = obj.getLong("bw");
                    stats.encodeBitrate = obj.getLong("encbr");
                    stats.transmitBitrate = obj.getLong("txbr");
                    stats.retransmitBitrate = obj.getLong("rtxbr");
                    observer.onVideoBweStats(stats);
                    break;
                }
                // "stx" and "srx" reuse the video send and receive stats classes but go to the
                // screen callbacks. Unlike "vtx" and "vrx", they leave streamId unassigned.
                case "stx": {
                    RtcVideoSendStats stats = new RtcVideoSendStats();
                    stats.bytesSent = obj.getLong("bytes");
                    stats.bitrate = obj.getLong("br");
                    stats.packetsLost = obj.getLong("losscnt");
                    stats.lossRatio = (float) obj.getDouble("loss");
                    stats.rtt = obj.getInt("rtt");
                    stats.plisReceived = obj.getInt("pli");
                    stats.width = obj.getInt("w");
                    stats.height = obj.getInt("h");
                    stats.framerate = obj.getInt("fps");
                    stats.codecType = toVideoCodecType(obj.getInt("codec"));
                    observer.onScreenSendStats(stats);
                    break;
                }
                case "srx": {
                    RtcVideoRecvStats stats = new RtcVideoRecvStats();
                    stats.userId = Long.parseLong(obj.getString("userId"));
                    stats.bytesReceived = obj.getLong("bytes");
                    stats.bitrate = obj.getLong("br");
                    stats.packetsLost = obj.getLong("losscnt");
                    stats.lossRatio = (float) obj.getDouble("loss");
                    stats.plisSent = obj.getInt("pli");
                    stats.width = obj.getInt("w");
                    stats.height = obj.getInt("h");
                    stats.framerate = obj.getInt("fps");
                    stats.codecType = toVideoCodecType(obj.getInt("codec"));
                    observer.onScreenRecvStats(stats);
                    break;
                }
                case "sys": {
                    RtcSystemStats stats = new RtcSystemStats();
                    stats.totalCpuUsage = obj.getInt("cpu");
                    stats.memoryUsage = obj.getInt("mem");
                    stats.totalPhysMemory = obj.getLong("phys");
                    stats.workingSetSize = obj.getLong("wset");
                    observer.onSystemStats(stats);
                    break;
                }
                // "vrx" carries a streamId as well as the userId, so each incoming video report
                // names both the user and the stream.
                case "vrx": {
                    RtcVideoRecvStats stats = new RtcVideoRecvStats();
                    stats.userId = Long.parseLong(obj.getString("userId"));
                    stats.streamId = obj.getInt("streamId");
                    stats.bytesReceived = obj.getLong("bytes");
                    stats.bitrate = obj.getLong("br");
                    stats.packetsLost = obj.getLong("losscnt");
                    stats.lossRatio = (float) obj.getDouble("loss");
                    stats.plisSent = obj.getInt("pli");
                    stats.width = obj.getInt("w");
                    stats.height = obj.getInt("h");
                    stats.framerate = obj.getInt("fps");
                    stats.codecType = toVideoCodecType(obj.getInt("codec"));
                    observer.onVideoRecvStats(stats);
                    break;
                }
                case "vtx": {
                    RtcVideoSendStats stats = new RtcVideoSendStats();
                    stats.streamId = obj.getInt("streamId");
                    stats.bytesSent = obj.getLong("bytes");
                    stats.bitrate = obj.getLong("br");
                    stats.packetsLost = obj.getLong("losscnt");
                    stats.lossRatio = (float) obj.getDouble("loss");
                    stats.rtt = obj.getInt("rtt");
                    stats.plisReceived = obj.getInt("pli");
                    stats.width = obj.getInt("w");
                    stats.height = obj.getInt("h");
                    stats.framerate = obj.getInt("fps");
                    stats.codecType = toVideoCodecType(obj.getInt("codec"));
                    observer.onVideoSendStats(stats);
                    break;
                }
            }
        } catch (JSONException e) {
            // The bad report is logged and dropped so the native callback returns normally, and
            // the next report is handled as usual.
            PLogger.e(TAG, "processJsonStats, JSON error: " + e.getMessage());
        }
    }

    /**
     * Entry point for native reports; the string is parsed even when no observer is set. Invalid
     * JSON text is logged here under the same tag, and the report is discarded.
     */
    @Override
    @CalledByNative
    @Keep
    public void onJsonStatsReport(String jsonStats) {
        try {
            JSONObject obj = new JSONObject(jsonStats);
            processJsonStats(obj);
        } catch (JSONException e) {
            PLogger.e(TAG, "onJsonStatsReport, JSON error: " + e.getMessage());
        }
    }

    /**
     * Replaces any previous observer; null stops delivery.
     */
    void setMediaStatsObserver(RtcMediaStatsObserver observer) {
        mStatsObserver = observer;
    }

    public void stop() {
    }

    /**
     * Maps the native codec number to an enum: 1 to 5 give G711, G722, ILBC, ISAC and OPUS. 0 and
     * any other value, such as 7 or -1, give Unknown, so an unmapped number never throws.
     */
    public Constants.AudioCodecType toAudioCodecType(int val) {
        switch (val) {
            case 0:
            default:
                return Constants.AudioCodecType.Unknown;
            case 1:
                return Constants.AudioCodecType.G711;
            case 2:
                return Constants.AudioCodecType.G722;
            case 3:
                return Constants.AudioCodecType.ILBC;
            case 4:
                return Constants.AudioCodecType.ISAC;
            case 5:
                return Constants.AudioCodecType.OPUS;
        }
    }

    /**
     * Same scheme for video: 1 gives H264, 2 gives AV1X, and 0 or any other number gives Unknown.
     */
    public Constants.VideoCodecType toVideoCodecType(int val) {
        switch (val) {
            case 0:
            default:
                return Constants.VideoCodecType.Unknown;
            case 1:
                return Constants.VideoCodecType.H264;
            case 2:
                return Constants.VideoCodecType.AV1X;
        }
    }
}
