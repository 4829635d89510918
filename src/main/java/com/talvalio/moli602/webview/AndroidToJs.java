/*
 * Bridges a web page in a WebView to a login, payment and role-tracking channel. The page calls
 * the JavascriptInterface methods with JSON strings. Each method parses its fields into a
 * YcPayParam or Role through their builders and forwards the object to the IChannel that
 * InjectorUtils supplies for the WebView reference. Every method first returns quietly when the
 * WebView has been collected, and malformed JSON is only printed, so the channel is then not
 * called. Login and logout are posted to the hosting Activity's UI thread, while payment and role
 * events run on the thread the WebView uses for bridge calls.
 */
package com.talvalio.moli602.webview;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talvalio.moli602.bean.Role;
import com.talvalio.moli602.bean.YcPayParam;
import com.talvalio.moli602.channel.IChannel;
import com.talvalio.moli602.util.InjectorUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidToJs {
    public static final String TAG = AndroidToJs.class.getSimpleName();
    /**
     * Weak so that the bridge does not keep the WebView, and through it the Activity, alive.
     */
    private WeakReference<WebView> webViewWeakReference;
    /**
     * Built once in the constructor from the same weak reference and reused for every call.
     */
    IChannel channel;

    public AndroidToJs(WebView webView) {
        this.webViewWeakReference = new WeakReference<>(webView);
        this.channel = InjectorUtils.INSTANCE.provideChannel(this.webViewWeakReference);
    }

    @JavascriptInterface
    public void getLoginFunction() {
        if (this.webViewWeakReference.get() == null) {
            return;
        }
        // Read again after the null check because the referent may be cleared in between, hence
        // the second null test below.
        final WebView webView = this.webViewWeakReference.get();
        // When the WebView's context is not an Activity there is no UI thread to post to, and the
        // login request is dropped.
        if (webView != null && (webView.getContext() instanceof Activity)) {
            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AndroidToJs.this.channel.login();
                }
            });
        }
    }

    @JavascriptInterface
    public void setLogoutFunction() {
        // Returns before touching the channel, so neither logout nor login happens once the
        // WebView is gone.
        if (this.webViewWeakReference.get() == null) {
            return;
        }
        // Like getLoginFunction, this calls the channel on the UI thread. Logout comes first so the
        // following login starts a fresh session.
        if (this.webViewWeakReference.get().getContext() instanceof Activity) {
            ((Activity) this.webViewWeakReference.get().getContext()).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AndroidToJs.this.channel.logout();
                    AndroidToJs.this.channel.login();
                }
            });
        }
    }

    @JavascriptInterface
    public void setOrderInfoFunction(String orderInfo) {
        if (this.webViewWeakReference.get() == null) {
            return;
        }

        try {
            // Missing keys fall back to "" and numeric values become their string form, so
            // {"value": 6} gives the price "6".
            JSONObject jsonObject = new JSONObject(orderInfo);
            String gameOrderNum = jsonObject.optString("game_num", "");
            String rmb = jsonObject.optString("value", "");
            String productName = jsonObject.optString("props_name", "");
            String roleName = jsonObject.optString("role_name", "");
            String roleId = jsonObject.optString("role_id", "");
            String serverId = jsonObject.optString("server_id", "");
            String serverName = jsonObject.optString("server_name", "");
            // The only camel-case key and the only integer field; a missing or unparseable
            // productID yields -1, while a numeric string such as "12" yields 12.
            int productId = jsonObject.optInt("productID", -1);
            String callbackUrl = jsonObject.optString("callback_url", "");
            String extendData = jsonObject.optString("extend_data", "");
            // The page's game_num becomes the game order number and value becomes the price.
            YcPayParam ycPayParam = new YcPayParam.Builder().gameOrderNum(gameOrderNum).
                    price(rmb).productName(productName).roleName(roleName).roleID(roleId).serverID(serverId).
                    serverName(serverName).callbackUrl(callbackUrl).productId(productId).extendData(extendData).build();
            // Called directly rather than posted to the UI thread as login is.
            this.channel.pay(ycPayParam);
        } catch (JSONException e) {
            // Any parse failure is swallowed after printing, and the page gets no result because
            // the method returns void.
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void setCreateRoleFunction(String roleInfo) {
        // Logs the raw role JSON at debug level before any check.
        Log.d(TAG, "setCreateRoleFunction: " + roleInfo);
        if (this.webViewWeakReference.get() == null) {
            return;
        }

        try {
            // All four role methods read the same nine role fields; only the channel callback at
            // the end differs.
            JSONObject jsonObject = new JSONObject(roleInfo);
            String roleName = jsonObject.optString("role_name", "");
            String roleId = jsonObject.optString("role_id", "");
            String rolePower = jsonObject.optString("role_power", "");
            String serverId = jsonObject.optString("server_id", "");
            String serverName = jsonObject.optString("server_name", "");
            String roleLevel = jsonObject.optString("role_level", "");
            String vipLevel = jsonObject.optString("vip_level", "");
            String currency = jsonObject.optString("currency", "");
            String bindCurrency = jsonObject.optString("bind_currency", "");
            // Levels and currencies stay strings, so "role_level": 30 arrives as "30".
            Role role = new Role.Builder().roleName(roleName).roleId(roleId).rolePower(rolePower).serverId(serverId).
                    serverName(serverName).roleLevel(roleLevel).vipLevel(vipLevel).
                    currency(currency).bindCurrency(bindCurrency).build();
            // Only this method reports through onCreateRole; otherwise it matches the level-up and
            // enter-game handlers.
            this.channel.onCreateRole(role);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void setVipLevelFunction(String roleInfo) {
        // Same parsing as setCreateRoleFunction, but the result goes to onVipRoleLevelUp.
        Log.d(TAG, "setVipLevelFunction: " + roleInfo);
        if (this.webViewWeakReference.get() == null) {
            return;
        }

        try {
            // A string that is not a JSON object throws JSONException here, which skips the VIP
            // update entirely.
            JSONObject jsonObject = new JSONObject(roleInfo);
            String roleName = jsonObject.optString("role_name", "");
            String roleId = jsonObject.optString("role_id", "");
            String rolePower = jsonObject.optString("role_power", "");
            String serverId = jsonObject.optString("server_id", "");
            String serverName = jsonObject.optString("server_name", "");
            String roleLevel = jsonObject.optString("role_level", "");
            String vipLevel = jsonObject.optString("vip_level", "");
            String currency = jsonObject.optString("currency", "");
            String bindCurrency = jsonObject.optString("bind_currency", "");
            Role role = new Role.Builder().roleName(roleName).roleId(roleId).rolePower(rolePower).serverId(serverId).
                    serverName(serverName).roleLevel(roleLevel).vipLevel(vipLevel).
                    currency(currency).bindCurrency(bindCurrency).build();
            this.channel.onVipRoleLevelUp(role);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void setRoleLevelFunction(String roleInfo) {
        // Same parsing again; the Role is reported as a role level change through onRoleLevelUp.
        Log.d(TAG, "setRoleLevelFunction: " + roleInfo);
        if (this.webViewWeakReference.get() == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(roleInfo);
            String roleName = jsonObject.optString("role_name", "");
            String roleId = jsonObject.optString("role_id", "");
            String rolePower = jsonObject.optString("role_power", "");
            String serverId = jsonObject.optString("server_id", "");
            String serverName = jsonObject.optString("server_name", "");
            String roleLevel = jsonObject.optString("role_level", "");
            String vipLevel = jsonObject.optString("vip_level", "");
            String currency = jsonObject.optString("currency", "");
            String bindCurrency = jsonObject.optString("bind_currency", "");
            Role role = new Role.Builder().roleName(roleName).roleId(roleId).rolePower(rolePower).serverId(serverId).
                    serverName(serverName).roleLevel(roleLevel).vipLevel(vipLevel).
                    currency(currency).bindCurrency(bindCurrency).build();
            this.channel.onRoleLevelUp(role);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void setRoleLoginFunction(String roleInfo) {
        // Reports the role entering the game through onEnterGame; despite the name it does not
        // call channel.login.
        Log.d(TAG, "setRoleLoginFunction: " + roleInfo);
        if (this.webViewWeakReference.get() == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(roleInfo);
            String roleName = jsonObject.optString("role_name", "");
            String roleId = jsonObject.optString("role_id", "");
            String rolePower = jsonObject.optString("role_power", "");
            String serverId = jsonObject.optString("server_id", "");
            String serverName = jsonObject.optString("server_name", "");
            String roleLevel = jsonObject.optString("role_level", "");
            String vipLevel = jsonObject.optString("vip_level", "");
            String currency = jsonObject.optString("currency", "");
            String bindCurrency = jsonObject.optString("bind_currency", "");
            Role role = new Role.Builder().roleName(roleName).roleId(roleId).rolePower(rolePower).serverId(serverId).
                    serverName(serverName).roleLevel(roleLevel).vipLevel(vipLevel).
                    currency(currency).bindCurrency(bindCurrency).build();
            this.channel.onEnterGame(role);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
