/*
 * Builds the SDK's dialogs on a given activity, with layouts, styles and texts looked up by name
 * through CommonUtils. showMsgDia is the shared template for the exit, notice and WeChat-binding
 * prompts; each passes its own strings and confirm action. The side panel is kept in the static
 * leftDialog so a second call can reuse it; it hides the float view while shown, restores it on
 * dismiss, and fills its entry list from what-3 messages sent to the Handler that is passed to
 * HttpUtils.postIconList.
 */
package com.a602.game602sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.WebViewDialog;
import com.a602.game602sdk.bean.ExitBean;
import com.a602.game602sdk.bean.FlaotIconListBean;
import com.a602.game602sdk.jsbridge.JavaScriptObject;
import com.a602.game602sdk.wxtool.WxUtil;

/**
 * The SDK's small dialogs: the side panel of the float ball, exit, notice, WeChat binding prompt
 * and the real-name notice.
 */
public class DialogUtils {

    /**
     * The open side panel or null; it is set just before show and cleared in the panel's dismiss
     * listener, which is how showLeftDia tells whether one exists.
     */
    private static Dialog leftDialog;

    /**
     * The side panel: the user-centre page with the JS bridge, and the server's entries above it.
     * The bridge calls this only to dismiss, so an existing panel is returned as it is while its
     * activity lives.
     */
    @SuppressLint({"HandlerLeak", "SetJavaScriptEnabled", "JavascriptInterface"})
    public static Dialog showLeftDia(final Activity activity) {
        // A panel whose owner activity is destroyed is not reused; a new one is built on the given
        // activity and replaces the reference.
        if (leftDialog != null && !leftDialog.getOwnerActivity().isDestroyed()) {
            return leftDialog;
        }
        final Dialog dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        // The owner is recorded so the reuse check above can test it on the next call.
        dialog.setOwnerActivity(activity);
        View inflate = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_dia_left"), null);
        ViewSizeUtils.setSizeL(activity, inflate.findViewById(CommonUtils.getVId(activity, "lin_left_root")), 300, 360, 0, 0, 0, 0);
        final LinearLayout linIcons = inflate.findViewById(CommonUtils.getVId(activity, "lin_left_icons"));
        final WebView webView = inflate.findViewById(CommonUtils.getVId(activity, "wv_left_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposes JavaScriptObject to the page under the name "android".
        webView.addJavascriptInterface(new JavaScriptObject(activity), "android");
        // The user-centre page of the SDK server (config.ini sdkServer).
        webView.loadUrl(CommonUtils.readIniValue(activity, "sdkServer") + "/page/user");

        // The no-arg Handler binds to the calling thread's looper, so showLeftDia must run on a
        // thread with a Looper, normally the UI thread, and the entry views are then added on that
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 3 from postIconList: each entry opens its page in the web dialog.
                if (msg.what != 3) {
                    return;
                }
                FlaotIconListBean.DataBeanX data = (FlaotIconListBean.DataBeanX) msg.obj;
                // A reply without entries leaves the list empty while the web page still works.
                if (data.getData() == null) {
                    return;
                }
                // One TextView per entry, appended in the order received; a click opens that
                // entry's URL in a WebViewDialog titled with its name.
                for (final FlaotIconListBean.DataBeanX.DataBean icon : data.getData()) {
                    TextView tv = new TextView(activity);
                    tv.setText(icon.getName());
                    tv.setTextColor(0xFF333333);
                    tv.setPadding(20, 12, 20, 12);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewDialog.getIntence(activity, icon.getName(), icon.getUrl()).showDia();
                        }
                    });
                    linIcons.addView(tv);
                }
            }
        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Pending icon messages are dropped so a late reply cannot add views to a closed
                // panel; clearing leftDialog lets the next call build a new panel, and the float
                // view hidden at show time is shown again.
                handler.removeCallbacksAndMessages(null);
                leftDialog = null;
                Game602Sdk.getIntence().showFloatView();
            }
        });
        dialog.setContentView(inflate);
        dialog.getWindow().setGravity(Gravity.LEFT);
        leftDialog = dialog;
        // The float view is hidden before show and shown again only by the dismiss listener, so
        // these two calls stay paired.
        Game602Sdk.getIntence().hintFloatView();
        dialog.show();
        // The entries are requested after show, so the panel appears at once and the list fills in
        // when the reply message arrives.
        HttpUtils.postIconList(activity, handler);
        return dialog;
    }

    /**
     * A dialog with a title, a text, an optional cancel and a confirm (which closes it first).
     */
    private static Dialog showMsgDia(Activity activity, String title, String content, String cancel,
                                     String ok, final View.OnClickListener onOk) {
        final Dialog dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        // Neither an outside touch nor the back key closes it, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View inflate = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_dia_msg"), null);
        ViewSizeUtils.setSizeL(activity, inflate.findViewById(CommonUtils.getVId(activity, "lin_dia_root")), 300, 220, 0, 0, 0, 0);
        ((TextView) inflate.findViewById(CommonUtils.getVId(activity, "tv_dia_title"))).setText(title);
        ((TextView) inflate.findViewById(CommonUtils.getVId(activity, "tv_dia_content"))).setText(content);
        TextView tvCancel = inflate.findViewById(CommonUtils.getVId(activity, "tv_dia_cancel"));
        TextView tvOk = inflate.findViewById(CommonUtils.getVId(activity, "tv_dia_ok"));
        // A null cancel text hides the cancel button, giving a single-button dialog as showNotice
        // uses.
        if (cancel == null) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        tvOk.setText(ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onOk runs, so the callback can open something
                // else without this dialog staying on screen.
                dialog.dismiss();
                if (onOk != null) {
                    onOk.onClick(v);
                }
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
        // Returned so callers can attach listeners, as showNotice does.
        return dialog;
    }

    /**
     * The exit dialog from the server's exit data (its img is not shown). Confirm sends the exit
     * action to the game.
     */
    public static void showExit(Activity activity, ExitBean.DataBean data) {
        // Cancel only closes the dialog; the exit action is sent from the confirm button.
        showMsgDia(activity, data.getTitle(), data.getContent(),
                CommonUtils.getStringId(activity, "w668_sa_cancel"),
                CommonUtils.getStringId(activity, "w668_sa_exit_ok"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 16 = the facade's exit action (SDK602.ACTION_EXIT); the SDK does not
                        // depend on the facade.
                        Game602Sdk.getIntence().setAction(16);
                    }
                });
    }

    /**
     * The announcement. Closing it does what postNotice does for an empty notice.
     */
    public static void showNotice(Activity activity, String text) {
        // Single button with no confirm action; all follow-up work happens in the dismiss listener
        // below.
        Dialog dialog = showMsgDia(activity, CommonUtils.getStringId(activity, "w668_sa_notice_title"), text,
                null, CommonUtils.getStringId(activity, "w668_sa_know"), null);
        // showMsgDia sets no dismiss listener, so this one is the only one and runs whichever way
        // the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Game602Sdk.getIntence().setShowNotice(true);
                Game602Sdk.getIntence().showFloatView();
            }
        });
    }

    public static void showBindWx(Activity activity) {
        // "Later" only closes; confirm closes and then starts WeChat login through WxUtil.
        showMsgDia(activity, CommonUtils.getStringId(activity, "w668_sa_bindwx_title"),
                CommonUtils.getStringId(activity, "w668_sa_bindwx_msg"),
                CommonUtils.getStringId(activity, "w668_sa_later"),
                CommonUtils.getStringId(activity, "w668_sa_bindwx_ok"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxUtil.getIntence().wxLogin();
                    }
                });
    }

    public static void showRzNotice(Activity activity) {
        // Shown as a short toast; ToastUtils moves it to the main thread when needed, so this can
        // be called from any thread.
        ToastUtils.showText(CommonUtils.getStringId(activity, "w668_sa_rz_notice"));
    }
}
