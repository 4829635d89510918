/*
 * Handles navigation and load failures for the hosted page. Links starting with http are loaded
 * inside the same WebView, and any other scheme is consumed without being opened. Certificate
 * errors cancel the load. Network errors swap in an error layout that has a retry button. The file
 * also holds payment scheme constants, order fields and Context toast helpers.
 */
package com.mibelix.platformh5sdk.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.talvalio.moli602.R

class AppWebViewClient(private val context: Context, private val webView: WebView) : WebViewClient() {
    companion object {
        const val WX_PAY = "weixin://wap/pay?" //微信支付
        const val ALI_PAY = "alipay"  //支付宝支付
        const val ALI_PAYS = "alipays:"
        const val HTTP_WX_PAY = "http://wx.tenpay.com"
        const val HTTPS_WX_PAY = "https://wx.tenpay.com"
        const val CHANNEL_602 = "ad602"
    }

    private val TAG = "AppWebViewClient"

    var orderNo: String = ""
    var token: String = ""
    var payType = ""

    private fun closePayJsDialog() {
    }

    private fun startReportPurchaseLoop() {
    }

    /**
     * Hands the URL to any app that can view it. If no app can handle it,
     * ActivityNotFoundException is caught and a toast asks the user to install WeChat instead.
     */
    private fun startWxByUrl(wxUrl: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(wxUrl)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.showToast("未安装微信，请安装后尝试")
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        Log.e(TAG, "errorCode:$errorCode description:$description failingUrl:$failingUrl")
        // Blanking the WebView hides the browser's built-in error page behind the app's own error
        // layout.
        view.loadUrl("about:blank")
        // The WebView's parent must be a View whose tree contains errorLayout, and that layout
        // must contain retry; otherwise the cast or the lookups fail.
        val parent = view.parent as View
        val errorView = parent.findViewById<View>(R.id.errorLayout)
        val retry = errorView.findViewById<View>(R.id.retry)
        errorView.visibility = View.VISIBLE
        // Retry reloads the exact URL that failed and hides the error layout again.
        retry.setOnClickListener {
            view.loadUrl(failingUrl)
            errorView.visibility = View.GONE
        }
    }


    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Every certificate error cancels the request, so the page never loads over a connection
        // that failed its check.
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true in both branches stops the WebView's default handling. The http branch
        // reloads the URL in place, which also covers https; other URLs are dropped.
        if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url)
            return true
        }
        return true
    }
}

fun Context.showToast(s: String) {
    Toast.makeText(this, s, Toast.LENGTH_SHORT)
            .show()
}

fun Context.showToastLong(s: String) {
    Toast.makeText(this, s, Toast.LENGTH_LONG)
            .show()
}
