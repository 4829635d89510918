/*
 * Exposes methods to JavaScript in a WebView and turns most calls into Messages posted to a
 * Handler. That way the UI work they trigger (toasts, clipboard copies, SDK dialogs, pay-success
 * reporting, phone dialing) runs on the handler's thread instead of the JavaScript bridge thread.
 * Each bridge method picks a what code and an optional string payload, and handleMessage switches
 * on that code. A few calls act directly instead: getDeviceId, getSDKVersion, setBackFlag, bindWx
 * and shareWx. callNumber stores the number in phoneNum before posting, and the permission
 * callback reads it later to build the dial intent.
 */
package com.a602.game602sdk.jsbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.CusServersViewDialog;
import com.a602.game602sdk.activity.PayWebViewDialog;
import com.a602.game602sdk.activity.SetPasswprdViewDialog;
import com.a602.game602sdk.activity.SetPhoneNumDialog;
import com.a602.game602sdk.activity.WebViewDialog;
import com.a602.game602sdk.permission.PermissionsCallback;
import com.a602.game602sdk.permission.PermissionsManager;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.DialogUtils;
import com.a602.game602sdk.utils.GdtActionUtils;
import com.a602.game602sdk.utils.KuaiShouSdk;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.a602.game602sdk.wxtool.WxUtil;

public class JavaScriptObject {
    private Activity activity;
    /**
     * Public and static, so the label passed to the three pay-success reports can be changed from
     * outside and is shared by every instance.
     */
    public static String APP_PAY_TYPE = "PTB";

    /**
     * Message what codes: each bridge method posts one and handleMessage dispatches on it. The
     * values must stay distinct or two actions would land in the same branch.
     */
    private static final int APP_EXIT_PAY = 1;//关闭充值弹框
    private static final int APP_SHOW_TOAST = 2;
    private static final int APP_COPY_TEXT = 3;
    private static final int APP_BIND_MOBILE = 4;
    private static final int APP_REAL_NAME = 5;
    private static final int APP_PAY_SCCESS = 6;
    private static final int APP_PAY_SCCESS_V2 = 7;
    private static final int APP_COPY_ORDER = 8;
    private static final int APP_PASS_TOAST = 9;
    private static final int APP_SWICH_LOGIN = 10;
    private static final int APP_SET_PASSWORD = 11;
    private static final int APP_CALL_SERVERS = 12;//客服弹框

    private static final int CLOSE_HB_VIEW = 13;//关闭红包分享弹框
    private static final int APP_CALL_NUMBER = 14;//拨打普通电话

    private static final int APP_EXIT_WEB = 15;


    public JavaScriptObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that constructs
     * this JavaScriptObject. The bridge methods run on WebView's bridge thread and rely on this
     * handler to get back onto that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case APP_SHOW_TOAST://Toast
                    ToastUtils.showText(msg.obj.toString());
                    break;
                case APP_COPY_TEXT://复制content
                    CommonUtils.copytText(activity, msg.obj.toString());
                    break;
                case APP_COPY_ORDER://复制content
                    // The boolean from copytText picks which string resource is toasted, the
                    // success one or the failure one.
                    if (CommonUtils.copytText(activity, msg.obj.toString())) {
                        ToastUtils.showText(CommonUtils.getStringId(activity, "w668_ddxxfz"));
                    } else {
                        ToastUtils.showText(CommonUtils.getStringId(activity, "w668_ddfzsb"));
                    }
                    break;
                case APP_BIND_MOBILE:
                    SetPhoneNumDialog.getIntence(activity,"","").showDia();
                    break;
                case APP_REAL_NAME:
                    Game602Sdk.getIntence().callRealNameVertify();
                    break;
                case APP_PAY_SCCESS:
                    Game602Sdk.getIntence().setAction(10);
                    break;
                case APP_PAY_SCCESS_V2:
                    TouTiaoSdk.getTouTiaoSdk().paySuccess(APP_PAY_TYPE);
                    // Reports the payment with APP_PAY_TYPE to three reporting helpers, calls
                    // setAction(10) as the APP_PAY_SCCESS branch does, then closes the pay dialog.
                    GdtActionUtils.getIntence().gdtPayAPP(APP_PAY_TYPE);
                    KuaiShouSdk.getKuaiShouSdk().paySuccess(APP_PAY_TYPE);
                    Game602Sdk.getIntence().setAction(10);
                    PayWebViewDialog.getIntence(activity).closDia();
                    break;
                case APP_EXIT_PAY:
                    PayWebViewDialog.getIntence(activity).closDia();
                    break;
                case APP_EXIT_WEB:
                    WebViewDialog.getIntence(activity,"","").closDia();
                    break;
                case APP_PASS_TOAST:
                    ToastUtils.showText(msg.obj.toString());
                    break;
                case APP_SWICH_LOGIN:
                    // Dismisses the dialog returned by showLeftDia before switching login; the
                    // same dismiss comes first in the password, customer-service and close
                    // branches.
                    DialogUtils.showLeftDia(activity).dismiss();
                    Game602Sdk.getIntence().SwichLogin();
                    break;
                case APP_SET_PASSWORD:
                    DialogUtils.showLeftDia(activity).dismiss();
                    // A non-empty title from JavaScript only selects the variant titled with the
                    // w668_xgmm string resource; the passed text itself is not shown. A null or
                    // empty title gives an empty title.
                    if (msg.obj!=null&&!TextUtils.isEmpty(msg.obj.toString())) {
                        SetPasswprdViewDialog.getIntence(activity,
                                CommonUtils.getStringId(activity,"w668_xgmm")
                                ).showDia();
                    }else {
                        SetPasswprdViewDialog.getIntence(activity,"").showDia();
                    }
                    break;
                case APP_CALL_SERVERS:
                    DialogUtils.showLeftDia(activity).dismiss();
                    CusServersViewDialog.getIntence(activity,"客服").showDia();
                    break;
                case CLOSE_HB_VIEW:
                    DialogUtils.showLeftDia(activity).dismiss();
                    break;
                case APP_CALL_NUMBER:
                    // Dialing waits for the CALL_PHONE permission, and the result arrives in
                    // permissionsCallback.
                    PermissionsManager.getManager(activity).request(Manifest.permission.CALL_PHONE)
                            .execute(permissionsCallback);
                    break;
            }
        }
    };

    private PermissionsCallback permissionsCallback = new PermissionsCallback() {
        @Override
        public void onResult(boolean granted) {
            Log.e("stringg", "onResult: granted="+granted );
            // Only a granted result dials; otherwise a toast says the permission is needed.
            if (granted) {
                callPhone();
            } else {
                ToastUtils.showText("只有授予权限才能拨打电话哦");
            }
        }
    };

    /**
     * Written by callNumber on the bridge thread and read by callPhone later on the handler's
     * thread. A second callNumber before the permission result replaces the number that will be
     * dialed.
     */
    String phoneNum = "";
    private void callPhone() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent dialIntent = new Intent(
                Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNum));
        activity.startActivity(dialIntent);

    }

    @JavascriptInterface
    public void showToast(String text) {
        Message.obtain(handler, APP_SHOW_TOAST, text).sendToTarget();
    }
    @JavascriptInterface
    public void copyText(String text) {
        Message.obtain(handler, APP_COPY_TEXT, text).sendToTarget();
    }
    @JavascriptInterface
    public void copyOrder(String text) {
        Message.obtain(handler, APP_COPY_ORDER, text).sendToTarget();
    }

    @JavascriptInterface
    public void bindMobile() {
        // The empty payload is not read, because the handler ignores obj for this code.
        Message.obtain(handler, APP_BIND_MOBILE, "").sendToTarget();
    }

    @JavascriptInterface
    public String getDeviceId(){
        // Returns synchronously to JavaScript, so the lookup runs on the bridge thread rather than
        // through the handler.
        return CommonUtils.getDeviceIdXy9(activity);
    }

    @JavascriptInterface
    public void callRealName() {
        Message.obtain(handler, APP_REAL_NAME).sendToTarget();
    }

    @JavascriptInterface
    public void paySuccess() {
        Message.obtain(handler, APP_PAY_SCCESS).sendToTarget();
    }

    @JavascriptInterface
    public void paySuccess_V2() {
        Message.obtain(handler, APP_PAY_SCCESS_V2).sendToTarget();
    }

    @JavascriptInterface
    public void passToast(String str) {
        Message.obtain(handler, APP_PASS_TOAST,str).sendToTarget();
    }

    @JavascriptInterface
    public void swichLogin() {
        Message.obtain(handler, APP_SWICH_LOGIN,"").sendToTarget();
    }

    @JavascriptInterface
    public void setPassword(String title) {
        Message.obtain(handler, APP_SET_PASSWORD,title).sendToTarget();
    }

    @JavascriptInterface
    public void callServers() {
        Message.obtain(handler, APP_CALL_SERVERS,"").sendToTarget();
    }

    @JavascriptInterface
    public void bindWx() {
        // Called directly on the bridge thread, not posted to the handler; shareWx below works the
        // same way.
        WxUtil.getIntence().wxLogin();
    }

    @JavascriptInterface
    public void shareWx(String title,String dec,String link,String imgUrl) {
        WxUtil.getIntence().wxShear(title,dec,link,imgUrl);
    }

    @JavascriptInterface
    public void closeHbView() {//关闭红包分享
        Message.obtain(handler, CLOSE_HB_VIEW).sendToTarget();
    }

    @JavascriptInterface
    public String getSDKVersion() {//获取SDK版本
        // Returned as a constant string, not read from build configuration.
        return "20.1.2";
    }

    @JavascriptInterface
    public void setBackFlag(boolean flag) {//设置WebView返回标志
        // Writes a static flag in CommonUtils directly from the bridge thread, so readers see
        // whichever value a page set last.
        CommonUtils.WebViewGoBackFlag = flag;
    }

    @JavascriptInterface
    public void callNumber(String phoneNum) {//打电话
        // Stores the number before posting, so it is in place when the permission callback dials.
        this.phoneNum = phoneNum;
        Message.obtain(handler, APP_CALL_NUMBER).sendToTarget();
    }

    @JavascriptInterface
    public void closeView() {//关闭充值
        Message.obtain(handler, APP_EXIT_PAY).sendToTarget();
    }

    @JavascriptInterface
    public void closeWebView() {//关闭网页弹框
        Message.obtain(handler, APP_EXIT_WEB).sendToTarget();
    }


}
