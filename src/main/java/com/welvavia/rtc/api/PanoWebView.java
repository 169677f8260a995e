/*
 * A WebView that shows a course page, reports each decoded URL it loads to native code, and sizes
 * itself inside its parent to keep the content's aspect ratio. It also lets page script set its
 * height and saves JPEG snapshots of what it shows. setNativeHandle and setPageId should be called
 * before a page loads, because URL and snapshot callbacks pass both values. adjustSize needs a
 * laid-out ViewGroup parent and uses any size given earlier to setContentSize. move and
 * scaleAtPoint record the view transform, and the desktop-share snapshot later reads it back to
 * rebuild the visible region.
 */
package com.welvavia.rtc.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.welvavia.rtc.impl.PanoCoursePageFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import video.pano.rtc.impl.PLogger;

public class PanoWebView extends WebView {
    private static final String TAG = "PanoWebView";

    /**
     * Only the String overload does work here. The base WebResourceRequest overload forwards to it
     * with the request URL, so the forwarding override below still reaches the URL reporting.
     */
    private class PanoWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String decodedUrl = null;
            try {
                // The URL is re-read as UTF-8 and then percent-decoded, so "a%20b" becomes "a b".
                // A malformed escape such as a lone "%" throws IllegalArgumentException and is
                // only logged, with no native call. This runs on WebView's background loading
                // thread, not the UI thread.
                decodedUrl = URLDecoder.decode(new String(url.getBytes(), "UTF-8"), "UTF-8");
                // A zero handle means no native owner has been set yet, so URLs loaded before
                // setNativeHandle are never reported.
                if (PanoWebView.this.mNativeHandle != 0L) PanoCoursePageFactory.onUrlChange(PanoWebView.this.mNativeHandle, PanoWebView.this.mPageId, decodedUrl);
            }
            catch (UnsupportedEncodingException | IllegalArgumentException e) {
                PLogger.e(PanoWebView.TAG, "decode url(" + url + ") err : " + e.getMessage());
            }
            // Returning the base result, which is null, lets the WebView load the resource itself,
            // because nothing here is ever intercepted.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url){
        }
    }

    /**
     * A zero width or height means the content size is unknown, and adjustSize then simply fills
     * the parent.
     */
    private int mContentWidth = 0;
    private int mContentHeight = 0;
    /**
     * Parent size as recorded by the last adjustSize; snapshot uses it in desktop-share mode as
     * the output bitmap size.
     */
    private int mParentWidth = 0;
    private int mParentHeight = 0;
    private long mNativeHandle;
    private String mPageId;
    /**
     * Mirror the view's scale and translation as last set by move or scaleAtPoint, because
     * snapshot cannot read them back from the drawn bitmap.
     */
    private float mScale = 1.0f;
    private float mTranslateX = 0.0f;
    private float mTranslateY = 0.0f;

    public PanoWebView(Context context) {
        this(context, null);
    }

    public PanoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Text zoom is pinned to 100 so that the system font scale does not change page layout, and
     * caching is turned off so that each load fetches fresh content. The view registers itself
     * under the script name "android", which lets page script call resize.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSetting = this.getSettings();
        webSetting.setSupportZoom(false);
        if (webSetting.getTextZoom() != 100) webSetting.setTextZoom(100);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setSavePassword(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(false);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new PanoWebViewClient());
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        this.addJavascriptInterface(this,"android");
    }

    public void setContentSize(int width, int height) {
        this.mContentWidth = width;
        this.mContentHeight = height;
    }

    /**
     * Both sides are compared by cross-multiplication, so no floating point is needed. With a
     * 1000x600 parent and 1600x900 content, 1000*900 is not greater than 600*1600, so the view
     * becomes 1000 wide and 1000*900/1600 = 562 high, centred. A 1200x600 parent gives 1066x600
     * instead. The parent size is recorded even when the layout params are not FrameLayout params,
     * and in that case the size is left unchanged.
     */
    public void adjustSize() {
        ViewGroup parent = (ViewGroup)this.getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        PLogger.i(TAG, "adjustSize " + parentWidth + "," + parentHeight);
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
            if (this.mContentWidth != 0 && this.mContentHeight != 0) {
                if (parentWidth * this.mContentHeight > parentHeight * this.mContentWidth) {
                    layoutParams.width = parentHeight * this.mContentWidth / this.mContentHeight;
                    layoutParams.height = parentHeight;
                } else {
                    layoutParams.width = parentWidth;
                    layoutParams.height = parentWidth * this.mContentHeight / this.mContentWidth;
                }
                layoutParams.gravity = Gravity.CENTER;
                setLayoutParams(layoutParams);
            }
            else {
                layoutParams.width = parentWidth;
                layoutParams.height = parentHeight;
                setLayoutParams(layoutParams);
            }
        }
    }

    public void setNativeHandle(long handle) { this.mNativeHandle = handle; }

    /**
     * After destroy the view must not be used again, including by snapshot or resize.
     */
    public void close() {
        this.clearCache(true);
        this.clearHistory();
        this.destroy();
    }

    /**
     * Script bridge calls arrive off the UI thread, so the change is posted there. The height is
     * rounded to the nearest pixel, so 240.6 becomes 241, and the width is left alone.
     */
    @JavascriptInterface
    public void resize(float height) {
        this.post(new Runnable() {
            @Override
            public void run() {
                getLayoutParams().height = (int)(height + 0.5f);
                requestLayout();
            }
        });
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    public String getPageId() {
        return this.mPageId;
    }

    /**
     * The whole view is drawn at its current on-screen size. In normal mode, width and height only
     * set an aspect ratio for a centred crop and do not scale the result. For example, a 1000x600
     * view with 4:3 gives 1000*3 > 600*4, so the crop is 800x600 at x offset 100.
     */
    public void snapshot(String filePath, boolean isDesktopShare, int width, int height) {
        int detailWidth = this.getWidth();
        int detailHeight = this.getHeight();
        Bitmap detailBmp = Bitmap.createBitmap(detailWidth, detailHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(detailBmp);
        this.draw(canvas);
        Bitmap cropBmp;
        if (!isDesktopShare) {
            int xoffset;
            int yoffset;
            if (detailWidth * height > detailHeight * width) {
                detailWidth = detailHeight * width / height;
                xoffset = (this.getWidth() - detailWidth) / 2;
                yoffset = 0;
            } else {
                detailHeight = detailWidth * height / width;
                yoffset = (getHeight() - detailHeight) / 2;
                xoffset = 0;
            }
            cropBmp = Bitmap.createBitmap(detailBmp, xoffset, yoffset, detailWidth, detailHeight);
        } else {
            // Desktop-share mode rebuilds what the parent shows after scaling and translation.
            // With a 1000x600 parent and view, scale 2 and translation (-200,-100), the source
            // rectangle is (100,50)-(600,350). The destination x is -500, which is clamped to span
            // 0..1000, so that 500x300 region fills the parent. Parent areas that the scaled
            // content does not cover stay white.
            float leftDiff = (mParentWidth - detailWidth) / 2.0f;
            float topDiff = (mParentHeight - detailHeight) / 2.0f;
            int srcRectLeft = mParentWidth > detailWidth * mScale ? 0 : (int)(-mTranslateX / mScale - leftDiff / mScale);
            int srcRectTop = mParentHeight > detailHeight * mScale ? 0 : (int)(-mTranslateY / mScale - topDiff / mScale);
            int srcRectRight = Math.min((int)(mParentWidth / mScale), detailWidth);
            int srcRectBottom = Math.min((int)(mParentHeight / mScale), detailHeight);
            cropBmp = Bitmap.createBitmap(mParentWidth, mParentHeight, Bitmap.Config.ARGB_8888);
            Canvas cropCanvas = new Canvas(cropBmp);
            Paint paint = new Paint();
            cropCanvas.drawColor(Color.WHITE);
            Rect srcRect = new Rect(srcRectLeft, srcRectTop, srcRectLeft + srcRectRight, srcRectTop + srcRectBottom);
            RectF dstRectF = new RectF();
            float x = (mParentWidth - detailWidth * mScale) / 2.0f;
            float y = (mParentHeight - detailHeight * mScale) / 2.0f;
            dstRectF.left = Math.max(x, 0.0f);
            dstRectF.top = Math.max(y, 0.0f);
            dstRectF.right = Math.min(mParentWidth - x, mParentWidth);
            dstRectF.bottom = Math.min(mParentHeight - y, mParentHeight);
            cropCanvas.drawBitmap(detailBmp, srcRect, dstRectF, paint);
        }
        FileOutputStream fos;
        try
        {
            File file = new File(filePath);
            // The callback to native code fires only after the JPEG (quality 85) has been written.
            // An IOException is logged and no completion is reported.
            fos = new FileOutputStream(file);
            cropBmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.close();
            PanoCoursePageFactory.onSnapshotComplete(mNativeHandle, mPageId, filePath);
        }
        catch (IOException e){
            PLogger.i(TAG, "snapshot " + e.getMessage() + "," + e.getLocalizedMessage());
        }
    }

    /**
     * Only the translation changes. The recorded scale from an earlier scaleAtPoint stays in
     * effect for snapshot.
     */
    public void move(float translateX, float translateY) {
        this.setTranslationX(translateX);
        this.setTranslationY(translateY);
        this.mTranslateX = translateX;
        this.mTranslateY = translateY;
    }

    /**
     * The pivot is at the top-left, so a content point (x,y) ends up at (scale*x - focalX, scale*y
     * - focalY). With scale 2 and focal (300,200), the point (400,300) shows at (500,400). Any
     * earlier move offset is replaced.
     */
    public void scaleAtPoint(float scale, float focalX, float focalY) {
        this.setPivotX(0.0f);
        this.setPivotY(0.0f);
        this.setScaleX(scale);
        this.setScaleY(scale);
        this.setTranslationX(-focalX);
        this.setTranslationY(-focalY);
        this.mScale = scale;
        this.mTranslateX = -focalX;
        this.mTranslateY = -focalY;
    }
}
