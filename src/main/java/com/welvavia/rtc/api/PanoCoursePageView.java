/*
 * Hosts a course page in which a whiteboard view and a cursor label layer fill the frame, and web
 * pages and media players are added as further full-size children keyed by a string id. Most
 * public methods post their work to the view's message queue, so their bodies run in call order on
 * the UI thread. Each one looks up its child by id when it runs, which lets a show or close queued
 * after an open find the view that open created. Z-order decides what is visible: web pages go
 * beneath the whiteboard, and media players go on top of everything.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

import video.pano.rtc.impl.PLogger;

public class PanoCoursePageView extends FrameLayout {

    private static final String TAG = "PanoCoursePageView";

    private boolean mIsOpaque = true;
    /**
     * Created in the constructor as the first child, so it sits below the label layer and below
     * any media player added later.
     */
    private final RtcWbView mRtcWbView;
    /**
     * Draws the remote cursors; the cursor methods below only delegate to it on the UI thread.
     */
    private final PanoLabelView mLabelView;

    public PanoCoursePageView(Context context) {
        this(context, null);
    }

    public PanoCoursePageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRtcWbView = new RtcWbView(context, attrs);
        addView(mRtcWbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLabelView = new PanoLabelView(context, attrs);
        // Appended after the whiteboard, so the label view is drawn above it.
        addView(mLabelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Scans the children in index order and returns the first PanoExoPlayerView whose shape id
     * equals shapeId. It returns null for a null or empty id or when nothing matches; if two
     * players share an id, only the one at the lower index is found.
     */
    private PanoExoPlayerView getMediaPlayerViewById(String shapeId) {
        if (TextUtils.isEmpty(shapeId)) {
            return null;
        }

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = getChildAt(i);
            if (childAt instanceof PanoExoPlayerView) {
                final PanoExoPlayerView playerView = (PanoExoPlayerView) childAt;
                if (shapeId.equals(playerView.getShapeId())) {
                    return playerView;
                }
            }
        }
        return null;
    }

    /**
     * Same linear scan as the media lookup, but for PanoWebView children matched by page id.
     */
    private PanoWebView getWebViewById(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = getChildAt(i);
            if (childAt instanceof PanoWebView) {
                final PanoWebView webView = (PanoWebView) childAt;
                if (pageId.equals(webView.getPageId())) {
                    return webView;
                }
            }
        }
        return null;
    }

    public void addCursor(String id, String name) {
        post(() -> {
            mLabelView.addCursor(id, name);
        });
    }

    /**
     * Calls close on every PanoWebView child but leaves each one attached, so later lookups by id
     * still find them; media players are not touched.
     */
    public void close() {
        PLogger.i(TAG, "close");
        post(() -> {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = getChildAt(i);
                if (childAt instanceof PanoWebView) {
                    ((PanoWebView) childAt).close();
                }
            }
        });
    }

    /**
     * Closes the matching page and detaches it; an unknown id does nothing and logs nothing.
     */
    public void close(String id) {
        post(() -> {
            final PanoWebView webViewById = getWebViewById(id);
            if (webViewById != null) {
                webViewById.close();
                removeView(webViewById);
                PLogger.i(TAG, "close " + id);
            }
        });
    }

    /**
     * Logs once on the caller's thread and again only if a player was found, closed and detached.
     */
    public void closeMedia(String id) {
        PLogger.i(TAG, "closeMedia " + id);
        post(() -> {
            final PanoExoPlayerView playerView = getMediaPlayerViewById(id);
            if (playerView != null) {
                playerView.close();
                removeView(playerView);
                PLogger.i(TAG, "closeMedia " + id);
            }
        });
    }

    /**
     * Runs the script in the matching page and passes no result callback, so any value the script
     * returns is dropped.
     */
    public void evaluateJavaScript(String id, String script) {
        post(() -> {
            final PanoWebView webViewById = getWebViewById(id);
            if (webViewById != null) {
                webViewById.evaluateJavascript(script, null);
            }
        });
    }

    public RtcWbView getAttachRtcWbView() {
        return mRtcWbView;
    }

    public void hide(String id) {
        post(() -> {
            final PanoWebView webViewById = getWebViewById(id);
            if (webViewById != null) {
                webViewById.setVisibility(GONE);
                PLogger.i(TAG, "hide " + id);
            }
        });
    }

    public void hideMedia(String id) {
        post(() -> {
            final PanoExoPlayerView playerView = getMediaPlayerViewById(id);
            if (playerView != null) {
                playerView.setVisibility(GONE);
                PLogger.i(TAG, "hideMedia " + id);
            }
        });
    }

    /**
     * Unlike the posted methods, this runs at once on the calling thread, so a page whose open()
     * is still queued is not found yet. The offsets are passed negated: move("p", 20, 40) calls
     * move(-20, -40) on the page.
     */
    public void move(String id, float x, float y) {
        PanoWebView webViewById = getWebViewById(id);
        if (webViewById != null) {
            webViewById.move(-x, -y);
        }
    }

    /**
     * Inserts the page at child index 0, beneath the whiteboard and label layers, and only then
     * loads the url and stores the native handle.
     */
    public void open(String id, long handle, String url) {
        post(() -> {
            PanoWebView webView = new PanoWebView(getContext());
            webView.setPageId(id);
            addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            webView.loadUrl(url);
            webView.setNativeHandle(handle);
            PLogger.i(TAG, "open " + id);
        });
    }

    /**
     * Appended last, so the player covers the whiteboard and labels; the black background fills
     * any area the fitted video does not cover.
     */
    public void openMedia(String id, long handle, String url) {
        post(() -> {
            PanoExoPlayerView playerView = new PanoExoPlayerView(getContext());
            playerView.setShapeId(id);
            playerView.setBackgroundColor(Color.BLACK);
            addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            playerView.setMediaUrl(url);
            playerView.setNativeHandle(handle);
            PLogger.i(TAG, "openMedia " + id);
        });
    }

    public void removeCursor(String id) {
        post(() -> mLabelView.removeCursor(id));
    }

    /**
     * Replaces the frame's own width and height in pixels, which needs layout params already
     * assigned by a parent.
     */
    public void resize(int width, int height) {
        post(() -> {
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        });
    }

    /**
     * Also runs immediately on the caller's thread rather than being posted, with the same
     * ordering limit as move.
     */
    public void scaleAtPoint(String id, float scale, float x, float y) {
        PanoWebView webViewById = getWebViewById(id);
        if (webViewById != null) {
            webViewById.scaleAtPoint(scale, x, y);
        }
    }

    /**
     * The content size is stored before adjustSize so the page resizes against the new values.
     */
    public void setContentSize(String id, int width, int height) {
        post(() -> {
            PanoWebView webViewById = getWebViewById(id);
            if (webViewById != null) {
                webViewById.setContentSize(width, height);
                webViewById.adjustSize();
            }
        });
    }

    /**
     * The whiteboard is made GONE while its transparency changes and then made VISIBLE again;
     * transparency is the inverse of isOpaque.
     */
    public void setOpaque(boolean isOpaque) {
        post(() -> {
            PLogger.i(TAG, "setOpaque " + isOpaque + mIsOpaque);
            mRtcWbView.setVisibility(GONE);
            mRtcWbView.setTransparent(!isOpaque);
            mRtcWbView.setVisibility(VISIBLE);
        });
    }

    public void show(String id) {
        post(() -> {
            final PanoWebView webViewById = getWebViewById(id);
            if (webViewById != null) {
                webViewById.setVisibility(VISIBLE);
                PLogger.i(TAG, "show " + id);
            }
        });
    }

    /**
     * Removing and re-adding the player moves it to the last child index, the top of the z-order.
     * The fresh MATCH_PARENT params also drop any margins and size set by updateMediaRgn.
     */
    public void showMedia(String id) {
        post(() -> {
            final PanoExoPlayerView playerView = getMediaPlayerViewById(id);
            if (playerView != null) {
                removeView(playerView);
                addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                playerView.setVisibility(VISIBLE);
                PLogger.i(TAG, "showMedia " + id);
            }
        });
    }

    /**
     * Builds the file name from the directory and the id, e.g. path "/cache" and id "p1" give
     * "/cache/whiteboard_snapshot_p1.jpg". It runs on the calling thread.
     */
    public void snapShot(String id, String path, boolean needDpiAdjust, int width, int height) {
        PanoWebView webViewById = getWebViewById(id);
        if (webViewById != null) {
            webViewById.snapshot(new StringBuilder().append(path).append(File.separator).append("whiteboard_snapshot_").append(id).append(".jpg").toString(), needDpiAdjust, width, height);
        }
    }


    /**
     * Stops playback but keeps the player attached, so it can still be found by id afterwards.
     */
    public void stopMedia(String id) {
        PLogger.i(TAG, "stopMedia " + id);
        post(() -> {
            final PanoExoPlayerView playerView = getMediaPlayerViewById(id);
            if (playerView != null) {
                playerView.stopPlay();
                PLogger.i(TAG, "stopMedia " + id);
            }
        });
    }

    public void updateCursor(String id, float x, float y, int action, int clickCount) {
        post(() -> mLabelView.updateCursor(id, x, y, action, clickCount));
    }

    /**
     * Turns the edge coordinates into margins and a size, truncating each to int. For example,
     * left 100, top 50, right 500, bottom 350 give margins 100 and 50 and a 400x300 box. The
     * surface is then re-fitted inside it.
     */
    public void updateMediaRgn(String shapeId, float left, float top, float right, float bottom) {
        post(() -> {
            final PanoExoPlayerView playerView = getMediaPlayerViewById(shapeId);
            if (playerView != null) {
                ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                if (layoutParams instanceof LayoutParams) {
                    LayoutParams frameParams = (LayoutParams) layoutParams;
                    frameParams.leftMargin = ((int) left);
                    frameParams.topMargin = ((int) top);
                    frameParams.width = ((int) (right - left));
                    frameParams.height = ((int) (bottom - top));
                    playerView.setLayoutParams(frameParams);
                }
                playerView.updateSize();
            }
        });
    }

    /**
     * Hands the remote play state, position in seconds and loop flag to the player without
     * changing layout.
     */
    public void updateMediaStatus(String shapeId, boolean isPlay, float timestamp, boolean isLoop) {
        post(() -> {
            final PanoExoPlayerView playerView = getMediaPlayerViewById(shapeId);
            if (playerView != null) {
                playerView.updatePlayerStatus(isPlay, timestamp, isLoop);
            }
        });
    }
}
