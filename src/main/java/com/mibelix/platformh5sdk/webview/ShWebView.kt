/*
 * Sets up a WebView for a hosted H5 game and starts loading it as soon as an instance is
 * constructed. The init block turns on JavaScript, DOM storage, app cache and file access, then
 * installs AppWebViewClient for navigation and errors. It exposes AndroidToJs to page scripts and
 * adds a chrome client that drives a loading dialog from page progress. callJsMethod carries calls
 * in the other direction, from native code into page scripts. Builder collects the constructor
 * arguments.
 */
package com.mibelix.platformh5sdk.webview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Message
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.talvalio.moli602.webview.AndroidToJs
import com.sh.loadingdialog.LoadingDialog

class ShWebView(
    webView: WebView, url: String, ivPlaceholder: ImageView? = null,
    loadingDialog: LoadingDialog? = null,
) {
    private val TAG = ShWebView::class.java.simpleName

    /**
     * May be null at construction; onProgressChanged then creates one on the first progress event.
     */
    private var loadingDialog: LoadingDialog? = loadingDialog
    private var ivPlaceholder: ImageView? = ivPlaceholder
    var webView: WebView

    private var url: String
    private var isInitialized = false

    /**
     * Settings and both clients are applied before loadUrl so that the very first request already
     * uses them.
     */
    init {
        this.webView = webView
        this.url = url
        val context: Context = webView.context
        //初始化webview
        val webSettings: WebSettings = webView.settings
        //设置WebSettings的属性
        //启用或禁用WebView的JavaScript执行。默认是false。
        webSettings.javaScriptEnabled = true
        // 开启 DOM storage API 功能
        webSettings.domStorageEnabled = true
        // 设置缓存最大容量 以字节为单位
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024)
        // 设置缓存文件目录
        webSettings.setAppCachePath(context.applicationContext.cacheDir.absolutePath)
        // 设置是否启用 webview 文件访问 例如资源文件的获取
        webSettings.allowFileAccess = true
        // 设置是否启用 webview 应用缓存
        webSettings.setAppCacheEnabled(true)
        // 让js支持window.open()
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // 支持多视窗
        webSettings.setSupportMultipleWindows(true)
        //实例化WebViewCient用于帮助webview处理各种通知和请求
        val wvClient: WebViewClient = AppWebViewClient(context, webView)
        webView.webViewClient = wvClient
        //添加javascript接口，为了处理js的回调
        webView.addJavascriptInterface(AndroidToJs(webView), "_pl_android")
        //用于处理javascript对话框、图标、标题等
        val wvChromeClient: WebChromeClient = object : WebChromeClient() {
            override fun getDefaultVideoPoster(): Bitmap {
                // 用 1x1 的空白图替代默认的视频封面
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }

            // Returning true without sending resultMsg means no child WebView is created, so
            // window.open calls open nothing.
            override fun onCreateWindow(view: WebView?,
                                        isDialog: Boolean,
                                        isUserGesture: Boolean,
                                        resultMsg: Message?): Boolean {
                return true
            }

            override fun onJsAlert(view: WebView?,
                                   url: String?,
                                   message: String?,
                                   result: JsResult?): Boolean { // 直接确认 sound decode error 弹窗
                // Alerts containing "sound decode error" are confirmed silently so the game keeps
                // running. Every other alert gets the default handling.
                return if (message != null && message.contains("sound decode error")) {
                    result?.confirm()
                    true
                } else super.onJsAlert(view, url, message, result)
            }

            // 根据加载进度显示或关闭加载框
            public override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (this@ShWebView.loadingDialog == null) {
                    this@ShWebView.loadingDialog = LoadingDialog(context, "")
                }
                // The dialog is only touched when the context is an Activity that is not
                // finishing. No dialog is shown for other contexts or during teardown.
                if (context is Activity) {
                    if (!context.isFinishing) {
                        // Each update below 100 calls show again. For example, progress 30 and
                        // then 70 both show "游戏加载中", and 100 dismisses it.
                        if (newProgress < 100) {
                            this@ShWebView.loadingDialog!!.show("游戏加载中")
                        } else if (newProgress == 100) {
                            this@ShWebView.loadingDialog!!.dismiss()
                        }
                    }
                }
            }
        }
        webView.webChromeClient = wvChromeClient
        //webview加载网页
        webView.loadUrl(url)
    }

    /**
     * The call is built as "javascript:method(param)" with param inserted verbatim. String
     * arguments must carry their own quotes: for example, method "onPay" with param "'ok'" runs
     * onPay('ok'). The script's return value is ignored.
     */
    fun callJsMethod(method: String, param: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:$method($param)",
                ValueCallback<String> { })
        } else {
            // Before KitKat, evaluateJavascript is not available, so the script is run through a
            // javascript: URL instead.
            webView.loadUrl("javascript:$method($param)")
        }
    }

    /**
     * webView and url are lateinit, so both must be set before build() or their access throws.
     * build() itself starts the page load through the ShWebView constructor.
     */
    class Builder {
        private lateinit var webView: WebView
        fun webView(webView: WebView): Builder {
            this.webView = webView
            return this
        }

        private lateinit var url: String
        fun url(url: String): Builder {
            this.url = url
            return this
        }

        private var ivPlaceholder: ImageView? = null
        fun addIvPlaceholder(ivPlaceholder: ImageView): Builder {
            this.ivPlaceholder = ivPlaceholder
            return this
        }

        /**
         * Nothing in Builder assigns this, so the built ShWebView creates its own dialog when
         * progress first changes.
         */
        private var loadingDialog: LoadingDialog? = null

        fun build(): ShWebView {
            return ShWebView(webView, url, ivPlaceholder, loadingDialog)
        }
    }
}
