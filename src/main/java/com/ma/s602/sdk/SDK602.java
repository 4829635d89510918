/*
 * Adapts the internal Game602Sdk to the GameSDK interface: calls from the game are forwarded,
 * mostly one to one, while results come back later as broadcasts that one receiver turns into the
 * game's callbacks. onCreate registers that receiver before starting initialization. Each callback
 * is stored in a field when the game supplies it: init in onCreate, user via setUserListener, pay
 * per order, exit per onExit. A broadcast arriving while its callback is still null is logged and
 * dropped.
 */
package com.ma.s602.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.brodcast.Game602BrocastReceiver;
import com.a602.game602sdk.enumtion.GameOrientation;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IPayCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6User;

import java.util.HashMap;

/**
 * The S602 SDK's public face: each call goes to Game602Sdk, and each of its broadcasts
 * (int extra "action") comes back to the game's callbacks.
 */
public class SDK602 implements GameSDK {
    private static final String TAG = "SDK602";

    /** Broadcast action of the exit dialog's confirm (Game602Sdk.setAction(ACTION_EXIT)). */
    public static final int ACTION_EXIT = 16;

    /**
     * Single shared instance; the callback fields live on it, so a later setter replaces an
     * earlier one.
     */
    private static SDK602 sdk602;

    private IInitCallback initCallback;
    private IUserListener userListener;
    private IPayCallback payCallback;
    private IExitCallback exitCallback;

    public static GameSDK getInstance() {
        if (sdk602 == null) {
            synchronized (SDK602.class) {
                if (sdk602 == null) {
                    sdk602 = new SDK602();
                }
            }
        }
        return sdk602;
    }

    private SDK602() {
    }

    private Game602BrocastReceiver receiver = new Game602BrocastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing action extra reads as 0 and falls to the default branch.
            int action = intent.getIntExtra("action", 0);
            Log.e(TAG, "action=" + action);
            switch (action) {
                case 1://初始化成功
                    if (initCallback != null) {
                        // Init success is reported as code 4 and failure as code 2.
                        initCallback.onFinished(new S6Result(4));
                    }
                    break;
                case 2://初始化失败
                    if (initCallback != null) {
                        initCallback.onFinished(new S6Result(2));
                    }
                    break;
                case 3://登录成功
                    if (userListener != null) {
                        // The user id and token are read from ToolsBeanUtils when the broadcast
                        // arrives, so the login flow must have stored the user before sending
                        // action 3.
                        GameUserBean user = ToolsBeanUtils.getIntence().getGameUserBean();
                        userListener.onLogin(0, new S6User(user.getUser_id(), user.getLogin_token()));
                    }
                    break;
                case 5://退出登录
                    if (userListener != null) {
                        // Logout and account switch both reach onLogout, told apart by the code, 5
                        // or 13, which equals the action number.
                        userListener.onLogout(5, "退出登录");
                    }
                    break;
                case 13://切换账号
                    if (userListener != null) {
                        userListener.onLogout(13, "切换账号");
                    }
                    break;
                case 10://支付成功
                    // Success maps to PayResult 5 and an unfinished payment to 6; payCallback is
                    // the one from the latest pay call.
                    if (payCallback != null) {
                        payCallback.onFinished(new PayResult(5));
                    }
                    break;
                case 12://支付未完成
                    if (payCallback != null) {
                        payCallback.onFinished(new PayResult(6));
                    }
                    break;
                case ACTION_EXIT://确认退出
                    if (exitCallback != null) {
                        // Only a confirmed exit is reported here, as onExit(true).
                        exitCallback.onExit(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Activity activity, boolean flag, IInitCallback callback) {
        initCallback = callback;
        // Registering first means the init result broadcast cannot arrive before the receiver is
        // listening.
        Game602Sdk.getIntence().regest(activity, receiver);
        // Orientation is always AUTO here.
        Game602Sdk.getIntence().initSdk(GameOrientation.AUTO);
    }

    @Override
    public void setUserListener(Activity activity, IUserListener listener) {
        userListener = listener;
    }

    @Override
    public void login(Activity activity) {
        // The outcome arrives later as broadcast action 3 rather than a return value.
        Game602Sdk.getIntence().login(true);
    }

    @Override
    public void logout(Activity activity) {
        Game602Sdk.getIntence().loginOut();
    }

    /**
     * The order goes to Game602Sdk.pay as a map; game_sn is the order id that HttpUtils.askOrder
     * checks, money the price in yuan.
     */
    @Override
    public void pay(Activity activity, S6PayInfo payInfo) {
        // Stored per order, so each pay call's callback replaces the previous one and receives the
        // next payment result broadcast.
        payCallback = payInfo.getPayCallback();
        HashMap<String, String> orderInfor = new HashMap<>();
        orderInfor.put("game_sn", payInfo.getS6OrderId());
        // The price goes as the int's decimal text, e.g. 6 becomes "6".
        orderInfor.put("money", String.valueOf(payInfo.getProductPrice()));
        orderInfor.put("goods_id", payInfo.getProductId());
        orderInfor.put("goods_name", payInfo.getProductName());
        orderInfor.put("goods_count", String.valueOf(payInfo.getProductCount()));
        orderInfor.put("server_id", payInfo.getServerId());
        orderInfor.put("ext", payInfo.getExtParams());
        Game602Sdk.getIntence().pay(orderInfor);
    }

    @Override
    public void submitRoleInfo(Activity activity, S6RoleInfo s6RoleInfo) {
        Log.e(TAG, "submitRoleInfo: " + s6RoleInfo.getSubmitType());
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(s6RoleInfo.getRoleId());
        roleInfo.setRoleLevel(s6RoleInfo.getRoleLevel());
        roleInfo.setRoleName(s6RoleInfo.getRoleName());
        // Role time is the current time in whole seconds, e.g. 12,345 ms gives "12".
        roleInfo.setRoleTime(String.valueOf(System.currentTimeMillis() / 1000));
        // The game's zone id becomes the server id; the server name is sent empty.
        roleInfo.setServerId(s6RoleInfo.getZoneId());
        roleInfo.setServerName("");
        // The submit type is only logged; every type is forwarded the same way.
        Game602Sdk.getIntence().upRoleInfor(roleInfo);
    }

    @Override
    public void onExit(Activity activity, IExitCallback callback) {
        exitCallback = callback;
        // The exit confirmation comes back as ACTION_EXIT.
        Game602Sdk.getIntence().exit();
    }

    @Override
    public void onStart(Activity activity) {
        Game602Sdk.getIntence().onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        Game602Sdk.getIntence().onRestart();
    }

    @Override
    public void onStop(Activity activity) {
        Game602Sdk.getIntence().onStop();
    }

    @Override
    public void onResume(Activity activity) {
        Game602Sdk.getIntence().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Game602Sdk.getIntence().onPause();
    }

    @Override
    public void onDestroy(Activity activity) {
        Game602Sdk.getIntence().onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Game602Sdk receives only the result values, not the activity.
        Game602Sdk.getIntence().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Game602Sdk.getIntence().onConfigurationChanged(newConfig);
    }
}
