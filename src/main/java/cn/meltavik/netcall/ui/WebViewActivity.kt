/*
 * Shows one web page whose URL and title come from the launching Intent, finishing at once if the
 * URL is missing or empty. initWebView configures the WebView and attaches UrlWebViewClient, which
 * records navigated URLs in currentUrl. onBackPressed compares that with initialUrl to choose
 * between history, reloading the start page, or leaving. The back icon always closes the screen.
 */
package cn.meltavik.netcall.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.meltavik.netcall.databinding.WebViewActivityBinding
import galbedex.lib.ui.BaseSimpleBindingActivity
import xyz.talvenor.netcall.R

class WebViewActivity : BaseSimpleBindingActivity<WebViewActivityBinding>() {
    private var initialUrl: String = ""
    /**
     * initialUrl is fixed in onCreate; currentUrl changes in UrlWebViewClient and when
     * onBackPressed reloads the start page.
     */
    private var currentUrl: String = ""
    private val webViewClient = UrlWebViewClient()
    private val chromeClient = ProgressChromeClient()
    
    override fun onBackPressed() {
        // Example: start at A and follow a link to B, so currentUrl is B. Back goes back in
        // history if there is any; otherwise it reloads A and resets currentUrl, so the next back
        // closes the screen.
        if (currentUrl != initialUrl) {
            if (binding.webView.canGoBack()) {
                // 可以后退
                binding.webView.goBack()
            } else {
                // 到初始页面
                currentUrl = initialUrl
                binding.webView.loadUrl(currentUrl)
            }
        } else {
            super.onBackPressed()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialUrl = intent.getStringExtra("url") ?: ""
        // Returns before any WebView setup, so nothing is loaded.
        if (TextUtils.isEmpty(initialUrl)) {
            finish()
            return
        }
        currentUrl = initialUrl
        binding.tvTitle.text = intent.getStringExtra("title")
        // Settings and clients are applied before the first loadUrl.
        initWebView(binding.webView, webViewClient, chromeClient)
        binding.webView.loadUrl(initialUrl)
        binding.ivBack.setOnClickListener { finish() }
    }
    
    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
    
    override fun getLayoutId(): Int {
        return R.layout.web_view_activity
    }
    
    inner class UrlWebViewClient : WebViewClient() {
        /**
         * Takes over every navigation: records the URL, loads it itself and returns true so the
         * WebView skips its own load. A null url becomes an empty string.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            currentUrl = url ?: ""
            view?.loadUrl(currentUrl)
            return true
        }
        
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            // On API 24 and up only the URL is recorded. The super call runs WebViewClient's base
            // String method, not the override above, and that returns false, so the WebView loads
            // the page itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentUrl = request?.url.toString()
            }
            return super.shouldOverrideUrlLoading(view, request?.url.toString())
        }
    }
    
    class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }
    
    companion object {
        @SuppressLint("SetJavaScriptEnabled")
        fun initWebView(
            webView: WebView,
            webViewClient: WebViewClient,
            webChromeClient: WebChromeClient,
        ) {
            with(webView.settings) {
                javaScriptEnabled = true
                allowFileAccess = true
                // Local file access stays on, but file pages may not read other files or other
                // origins.
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                // Every load goes to the network, ignoring the cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
                // WebView内部是否支持缩放
                setSupportZoom(true)
                // Together with loadWithOverviewMode, pages get a wide viewport and are zoomed out
                // to fit the screen width.
                useWideViewPort = true
                domStorageEnabled = true
                // 缩小至屏幕大小
                loadWithOverviewMode = true
                // 手势缩放
                builtInZoomControls = true
                // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
                displayZoomControls = false
                javaScriptCanOpenWindowsAutomatically = true
                // Plain-HTTP scripts and frames are blocked in secure pages, as browsers do
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                // With multiple windows on, window-open requests go to the WebChromeClient's
                // onCreateWindow.
                setSupportMultipleWindows(true)
            }
            webView.webChromeClient = webChromeClient
            webView.webViewClient = webViewClient
        }
    }
}
