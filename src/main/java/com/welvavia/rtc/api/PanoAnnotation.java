/*
 * Declares the operations on a single whiteboard annotation: role, tool, colours, line and font
 * settings, visibility, undo and redo, clearing, snapshots and scaling. Each operation returns a
 * QResult status. startAnnotation binds the annotation to an RtcWbView and stopAnnotation ends the
 * session. Callback declares notifications for role changes and for snapshot completion, which
 * carries a result and an image file.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.WBFillType;
import com.welvavia.rtc.api.Constants.WBFontStyle;
import com.welvavia.rtc.api.Constants.WBRoleType;
import com.welvavia.rtc.api.Constants.WBToolType;

public interface PanoAnnotation {
    QResult setRoleType(WBRoleType roleType);

    /**
     * Set whiteboard annotation tool type
     */
    QResult setToolType(WBToolType toolType);

    WBToolType getToolType();

    /**
     * Set whiteboard drawing color
     */
    QResult setColor(float r, float g, float b, float a);

    /**
     * Takes the colour as one int, unlike the four-float overload above.
     */
    QResult setColor(int color);

    QResult setFillType(WBFillType fillType);

    QResult setFillColor(int color);

    QResult setLineWidth(int width);

    QResult setFontStyle(WBFontStyle fontStyle);

    QResult setFontSize(int fontSize);

    QResult setVisible(boolean visible);

    QResult snapshot(String snapshotId);

    QResult setAspectSize(int width, int height);

    QResult redo();

    QResult undo();

    QResult clearContents();

    /**
     * Clears only the content tied to the given user ID, while clearContents has no user argument.
     */
    QResult clearUserContents(long userID);

    QResult startAnnotation(RtcWbView view);

    QResult stopAnnotation();

    QResult setScalingMode(AnnoScalingMode scaleMode);

    QResult enableLocalRender(boolean enable);

    QResult setCallback(Callback callback);

    /**
     * The codes are 0 and 2, not contiguous, so CropFill's code differs from its ordinal of 1.
     */
    enum AnnoScalingMode {
        Fit(0),
        CropFill(2);

        private final int value;

        AnnoScalingMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    interface Callback {
        void onAnnoRoleChanged(WBRoleType roleType);

        void onSnapshotComplete(QResult result, String imageFile);
    }
}
