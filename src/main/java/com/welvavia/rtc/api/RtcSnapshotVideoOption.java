/*
 * Snapshot options; by default the output is JPEG with no mirroring.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.ImageFileFormat;

public class RtcSnapshotVideoOption {
    public ImageFileFormat format = ImageFileFormat.JPEG;
    public boolean mirror = false;
}
