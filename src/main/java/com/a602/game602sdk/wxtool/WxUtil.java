/*
 * Keeps one WeChat OpenSDK handle, set up by inIntWx from the wxAppId value in the SDK's ini
 * configuration, and uses it to send either an authorization request or a web-page message to a
 * chat. inIntWx must run before either call, since api and activity stay null until then. Each
 * call first checks that WeChat is installed and shows a toast instead of sending.
 */
package com.a602.game602sdk.wxtool;

import android.app.Activity;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login and web-page share over the WeChat OpenSDK. The auth code comes back to
 * com.talvalio.moli602.wxapi.WXEntryActivity.
 */
public class WxUtil {

    private static WxUtil wxUtil;
    private Activity activity;
    private IWXAPI api;

    public static WxUtil getIntence() {
        if (wxUtil == null) {
            synchronized (WxUtil.class) {
                if (wxUtil == null) {
                    wxUtil = new WxUtil();
                }
            }
        }
        return wxUtil;
    }

    private WxUtil() {
    }

    /**
     * Calling again replaces the activity and handle; the same app id creates the API and is
     * registered with WeChat.
     */
    public void inIntWx(Activity activity) {
        this.activity = activity;
        String appId = CommonUtils.readIniValue(activity, "wxAppId");
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    public void wxLogin() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "w668_wjcdwx"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string travels with the request and returns with the auth response, so the
        // receiving side can match it.
        req.state = "s602_wx_login";
        api.sendReq(req);
    }

    // imgUrl is not fetched: the page is shared without a thumbnail.
    public void wxShear(String title, String desc, String link, String imgUrl) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "w668_wjcdwx"));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp keeps each transaction id distinct between calls.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the page to a chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
