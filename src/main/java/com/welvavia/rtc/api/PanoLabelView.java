/*
 * Labels are plain TextViews added as wrap-content children, and the map from id to label is the
 * only state; each method looks up or replaces a map entry before touching the view tree.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** Shows one name label per remote cursor, placed at the cursor's position. */
public class PanoLabelView extends FrameLayout {
    private final Map<String, TextView> mCursors = new HashMap<>();

    public PanoLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCursor(String id, String name) {
        // Dropping any earlier label for the id first keeps one label per id; otherwise the old
        // view would stay on screen with no map entry.
        removeCursor(id);
        TextView label = new TextView(getContext());
        label.setText(name);
        mCursors.put(id, label);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeCursor(String id) {
        TextView label = mCursors.remove(id);
        if (label != null) {
            removeView(label);
        }
    }

    /**
     * action and clickCount are ignored here; unknown ids do nothing, and x and y become
     * translations from the label's layout position.
     */
    public void updateCursor(String id, float x, float y, int action, int clickCount) {
        TextView label = mCursors.get(id);
        if (label != null) {
            label.setTranslationX(x);
            label.setTranslationY(y);
        }
    }
}
