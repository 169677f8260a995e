package com.welvavia.rtc.api.model;

import com.welvavia.rtc.api.Constants.QuadIndex;

/** Moves one corner of the picture by (xDeltaAxis, yDeltaAxis). */
public class QuadTransformParams {
    public boolean enable;
    public boolean bReset;
    public boolean bMirror;
    /**
     * Defaults to the top left corner with no movement.
     */
    public QuadIndex index = QuadIndex.TopLeft;
    public float xDeltaAxis;
    public float yDeltaAxis;
}
