/*
 * Only declarations: mirror and scaling-type getters and setters, three setters for zoom and
 * offset, and two enums; ScalingType carries an explicit int code, while ScalingRatio has only its
 * name.
 */
package com.welvavia.rtc.api;

import video.pano.VideoSink;

/**
 * A video sink with the display settings the engine and views share: mirror, scaling, zoom and
 * moving.
 */
public interface IVideoRender extends VideoSink {
    boolean getMirror();

    void setMirror(boolean mirror);

    ScalingType getScalingType();

    void setScalingType(ScalingType scalingType);

    void setScalingRatio(ScalingRatio scalingRatio);

    void setScalingRatioWithFocus(float scaling, int focusX, int focusY);

    void setMovingDistance(int deltaX, int deltaY);

    enum ScalingType {
        SCALE_ASPECT_FIT(0),
        SCALE_ASPECT_FILL(1),
        SCALE_ASPECT_BALANCED(2),
        SCALE_ASPECT_ADJUST(3);

        /**
         * The codes 0 to 3 are written out per constant, so getValue keeps returning the same
         * number even if the constants are reordered.
         */
        private final int value;

        ScalingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum ScalingRatio {
        SCALE_RATIO_FIT,
        SCALE_RATIO_ORIGINAL
    }
}
