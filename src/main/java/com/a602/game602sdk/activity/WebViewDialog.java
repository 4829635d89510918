/*
 * Shows a web page in a modal dialog that is built lazily. getIntence only records the activity,
 * title and url, and the first showDia builds the views, loads the url once and shows the dialog.
 * Later showDia calls on the same instance show it again without reloading. Dismissal destroys the
 * WebView and clears the static instance, so the next getIntence can take a new title and url.
 */
package com.a602.game602sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a602.game602sdk.jsbridge.JavaScriptObject;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;

/**
 * A page (url) in a WebView with the JavaScriptObject bridge (name "android") under a title. The
 * back key goes back in the page while CommonUtils.WebViewGoBackFlag is true and the page can go
 * back. The dialog is built on the first showDia, so getIntence just to close costs nothing.
 */
public class WebViewDialog {

    private static WebViewDialog webViewDialog;
    private final String title;
    private final String url;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private WebView webView;

    private WebViewDialog(Activity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    /**
     * While an instance is cached and its activity is alive, the title and url passed here are
     * ignored.
     */
    public static WebViewDialog getIntence(Activity activity, String title, String url) {
        if (webViewDialog == null || webViewDialog.activity.isDestroyed())
            synchronized (WebViewDialog.class) {
                if (webViewDialog == null || webViewDialog.activity.isDestroyed())
                    webViewDialog = new WebViewDialog(activity, title, url);
            }
        return webViewDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When the flag is off or there is no page history, this returns false. Because
                // the dialog is not cancelable, the back key then has no effect.
                if (keyCode == KeyEvent.KEYCODE_BACK && CommonUtils.WebViewGoBackFlag
                        && webView.canGoBack()) {
                    // Both the key-down and the key-up events are consumed, but only the key-up
                    // goes back, so one press moves back exactly one page.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The WebView is destroyed on every dismissal, so a dismissed instance must not be
                // shown again.
                webView.destroy();
                if (webViewDialog != null) {
                    webViewDialog = null;
                }
            }
        });
        setView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity,
                "s602_act_web_view"), null);
        LinearLayout baseLayout = inflate.findViewById(CommonUtils.getVId(activity, "lin_web_view_root"));
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = inflate.findViewById(CommonUtils.getVId(activity, "tv_public_title"));
            tvTitle.setText(title);
        }
        inflate.findViewById(CommonUtils.getVId(activity, "iv_public_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closDia();
            }
        });
        webView = inflate.findViewById(CommonUtils.getVId(activity, "wv_web_view"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JavaScriptObject(activity), "android");

        dialog.setContentView(inflate);
    }

    public void showDia() {
        if (dialog == null) {
            initDialog();
            // The url is loaded only when the dialog is built, so showing it again keeps the
            // current page.
            webView.loadUrl(url);
        }
        dialog.show();
    }

    public void closDia() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        } else if (dialog == null) {
            // Nothing was shown: drop the instance that getIntence made just for this call.
            webViewDialog = null;
        }
    }

}
