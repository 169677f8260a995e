/*
 * Routes page and media commands from a string id to the view that hosts a whiteboard surface, and
 * does nothing when no such view is found. The id is trimmed at its last hyphen to find the
 * whiteboard through RtcEngine. From the whiteboard it takes the attached RtcWbView, and that
 * view's parent is treated as the PanoCoursePageView. Every public command repeats this lookup on
 * each call and forwards the full, untrimmed id. The open calls also pass the handle last given to
 * setNativeHandle.
 */
package com.welvavia.rtc.impl;

import android.view.SurfaceView;
import android.view.ViewParent;

import com.welvavia.rtc.api.PanoCoursePageView;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcWbView;
import com.welvavia.rtc.api.RtcWhiteboard;

public class PanoCoursePageFactory {
    /**
     * Shared by every caller in the process and stays 0 until setNativeHandle runs. It is read
     * only by open and openMedia.
     */
    private static long mNativeHandle;

    public static void setNativeHandle(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    /**
     * Drops everything from the last hyphen onward to get the whiteboard id. For example, "wb-a-2"
     * becomes "wb-a", and an id with no hyphen is used whole. Returns null when the engine knows
     * no whiteboard by that id or when it has no attached view.
     */
    private static RtcWbView getRtcWbViewById(String id) {
        int idx = id.lastIndexOf("-");
        String wbid = idx != -1 ? id.substring(0, idx) : id;
        RtcWhiteboard wb = RtcEngine.getInstance().getWhiteboardById(wbid);
        if (wb == null) {
            return null;
        }
        return wb.getAttachedRtcWbView();
    }

    /**
     * The cast assumes the whiteboard surface sits directly inside a PanoCoursePageView. Any other
     * parent type throws ClassCastException, while a detached surface yields null.
     */
    private static PanoCoursePageView getPanoCoursePageViewById(String id) {
        SurfaceView view = getRtcWbViewById(id);
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        }
        return (PanoCoursePageView) parent;
    }

    /**
     * Reports the inverse of the whiteboard view's transparency. When no view is found it returns
     * false, so "not opaque" can also mean "not found".
     */
    public static boolean getOpaque(String id) {
        RtcWbView view = getRtcWbViewById(id);
        if (view == null) {
            return false;
        }
        return !view.isTransparent();
    }

    /**
     * The view receives the full id and the shared native handle; callbackId is not forwarded.
     */
    public static void open(String id, String url, long callbackId) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.open(id, mNativeHandle, url);
        }
    }

    /**
     * Like each command below, this is silently skipped when the id does not resolve to a page
     * view.
     */
    public static void show(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.show(id);
        }
    }

    public static void hide(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.hide(id);
        }
    }

    public static void close(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.close(id);
        }
    }

    /**
     * Only this command, setOpaque and the two id-less cursor-free calls omit the id: resize and
     * setOpaque pass only their values to the view.
     */
    public static void resize(String id, int width, int height) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.resize(width, height);
        }
    }

    public static void move(String id, float x, float y) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.move(id, x, y);
        }
    }

    public static void setContentSize(String id, int width, int height) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.setContentSize(id, width, height);
        }
    }

    public static void openMedia(String id, String url, long callbackId) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.openMedia(id, mNativeHandle, url);
        }
    }

    public static void closeMedia(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.closeMedia(id);
        }
    }

    public static void showMedia(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.showMedia(id);
        }
    }

    public static void hideMedia(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.hideMedia(id);
        }
    }

    public static void stopMedia(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.stopMedia(id);
        }
    }

    /**
     * Turns a size into right and bottom edges. For example, left 10, top 20, width 100, height 50
     * become the edges 10, 20, 110, 70.
     */
    public static void updateRgn(String id, float left, float top, float width, float height) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.updateMediaRgn(id, left, top, left + width, top + height);
        }
    }

    public static void updatePlayerStatus(String id, boolean isPlay, float timestamp, boolean isLoop) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.updateMediaStatus(id, isPlay, timestamp, isLoop);
        }
    }

    public static void snapshot(String id, String filename, boolean isAppDirectory, int width, int height) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.snapShot(id, filename, isAppDirectory, width, height);
        }
    }

    public static void evaluateJavaScript(String id, String script) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.evaluateJavaScript(id, script);
        }
    }

    /**
     * Writes to the page view, whereas getOpaque reads the whiteboard view's transparency.
     */
    public static void setOpaque(String id, boolean opaque) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.setOpaque(opaque);
        }
    }

    public static void addCursor(String id, String name) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.addCursor(id, name);
        }
    }

    public static  void removeCursor(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.removeCursor(id);
        }
    }

    public static void updateCursor(String id, float x, float y, int action, int clickCount) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.updateCursor(id, x, y, action, clickCount);
        }
    }

    public static void scaleAtPoint(String id, float scale, float x, float y) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.scaleAtPoint(id, scale, x, y);
        }
    }

    /**
     * Declared here and implemented natively; the callbackId values passed to open and openMedia
     * are not used in this class.
     */
    public static native void onUrlChange(long callbackId, String id, String url);
    public static native void onSnapshotComplete(long callbackId, String id, String filename);
}
