package com.a602.game602sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.a602.game602sdk.jsbridge.JavaScriptObject;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Pay dialog: the SDK server's pay page for the order (sdkServer + "/page/pay?" + the order
 * fields) in a WebView with the JavaScriptObject bridge (name "android"). The page ends it through
 * the bridge (closeView, paySuccess_V2 → closDia). The player's own close icon asks the server
 * about the order (HttpUtils.askOrder). The dialog is built on the first showDia, so getIntence
 * just to close costs nothing.
 */
public class PayWebViewDialog {

    private static PayWebViewDialog payWebViewDialog;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private WebView webView;
    private HashMap<String, String> order;

    private PayWebViewDialog(Activity activity) {
        this.activity = activity;
    }

    public static PayWebViewDialog getIntence(Activity activity) {
        if (payWebViewDialog == null || payWebViewDialog.activity.isDestroyed())
            synchronized (PayWebViewDialog.class) {
                if (payWebViewDialog == null || payWebViewDialog.activity.isDestroyed())
                    payWebViewDialog = new PayWebViewDialog(activity);
            }
        return payWebViewDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.destroy();
                if (payWebViewDialog != null) {
                    payWebViewDialog = null;
                }
            }
        });
        setView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity,
                "s602_act_pay_web"), null);
        LinearLayout baseLayout = inflate.findViewById(CommonUtils.getVId(activity, "lin_pay_web_root"));
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        inflate.findViewById(CommonUtils.getVId(activity, "iv_public_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed by the player without a page result: the order is asked on its own
                // thread and its answer is broadcast (10 paid, 12 not).
                HttpUtils.askOrder(order);
                closDia();
            }
        });
        webView = inflate.findViewById(CommonUtils.getVId(activity, "wv_pay_web"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JavaScriptObject(activity), "android");

        dialog.setContentView(inflate);
    }

    /**
     * The pay page address: config.ini's sdkServer + "/page/pay?" + the order fields, URL-encoded.
     */
    private String getPayUrl(HashMap<String, String> order) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : order.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("string", "getPayUrl: " + e);
        }
        return CommonUtils.readIniValue(activity, "sdkServer") + "/page/pay?" + builder;
    }

    public void showDia(HashMap<String, String> order) {
        this.order = order;
        if (dialog == null) {
            initDialog();
        }
        String url = getPayUrl(order);
        Log.e("string", "pay url=" + url);
        webView.loadUrl(url);
        dialog.show();
    }

    public void closDia() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        } else if (dialog == null) {
            // Nothing was shown: drop the instance that getIntence made just for this call.
            payWebViewDialog = null;
        }
    }

}
