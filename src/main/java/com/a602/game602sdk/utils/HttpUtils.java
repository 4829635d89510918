/*
 * Sends the SDK's account, login, order-check, startup and profile requests through NetServer, and
 * turns each response into shared SDK state, cached account rows in SQLite, widget updates or
 * Handler messages. Most public methods test and set their own static lock flag before requesting
 * and clear it only in the callback's onLockOpen; many also copy device and channel fields from
 * the Statistic held by ToolsBeanUtils into the caller's map. Login-type responses write a
 * UserInfor into Game602Sdk, a GameUserBean into ToolsBeanUtils and a row keyed by user name into
 * SQLite. Later calls such as postNewMessage, postIconList, getWxBindStatue and postRoleInfor read
 * that GameUserBean back, so they need a completed login. Within this class, only postAppStartup
 * stores the Statistic that every other method reads. askOrder is the only method that starts its
 * own thread, and it repeats the order query up to 100 times.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.a602.game602sdk.Game602Application;
import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.AccountByRandBean;
import com.a602.game602sdk.bean.ClientOrderBean;
import com.a602.game602sdk.bean.CusServerBean;
import com.a602.game602sdk.bean.ExitBean;
import com.a602.game602sdk.bean.FlaotIconListBean;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.bean.GetBindWxStatusBean;
import com.a602.game602sdk.bean.GetCodeBean;
import com.a602.game602sdk.bean.GetNewMsgBean;
import com.a602.game602sdk.bean.GetUserInforBean;
import com.a602.game602sdk.bean.InitBean;
import com.a602.game602sdk.bean.PasswordLoginBean;
import com.a602.game602sdk.bean.PhoneLoginBean;
import com.a602.game602sdk.bean.RegestBean;
import com.a602.game602sdk.bean.ResetPasswordBean;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;
import com.a602.game602sdk.bean.TokenLoginBean;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.db.DbTableNameUtils;
import com.a602.game602sdk.enumtion.PublicEnum;
import com.a602.game602sdk.interf.HttpCallBackListener;
import com.a602.game602sdk.interf.OnLoginBackListener;
import com.a602.game602sdk.jsbridge.JavaScriptObject;
import com.a602.game602sdk.jsbridge.JniObject;
import com.a602.game602sdk.servers.NetServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state: every member is static, so the lock flags and everything the methods
 * write through Game602Sdk, ToolsBeanUtils and CommonUtils are shared by every caller in the
 * process.
 */
public class HttpUtils {

    /**
     * The lock flags all work the same way. A method returns at once if its flag is true, sets it
     * to true, and leaves clearing it to that request's onLockOpen callback. A second call made
     * while a request is outstanding is dropped without any callback, toast or Handler message,
     * and the flag stays set if onLockOpen never runs.
     */
    private static boolean postAppStartupLock = false;
    private static boolean postAppExitLock = false;
    private static boolean postGetCodeLock = false;
    private static boolean createAccountLock = false;
    private static boolean postRegisterLock = false;
    /**
     * This flag is also cleared by hand in postAccountLogin when a cached account is found. That
     * path never issues its own request, so no onLockOpen would ever reset it.
     */
    private static boolean postAccountLoginLock = false;
    private static boolean postPhoneLoginLock = false;
    private static boolean postTokenLoginLock = false;
    private static boolean postUserInforLock = false;
    private static boolean postReversPasswordLock = false;
    private static boolean postSetPasswordLock = false;
    /**
     * The same flag guards both a direct postReLogin call and the re-login that postReversPassword
     * starts after a successful reset. If it is already set at that moment, the re-login is
     * skipped silently.
     */
    private static boolean postReLoginLock = false;
    private static boolean postBandPhoneLock = false;
    private static boolean postUnBandPhoneLock = false;
    private static boolean postTrueNameLock = false;
    private static boolean postNewMessageLock = false;
    private static boolean postIconListLock = false;
    private static boolean postRoleInforLock = false;
    private static boolean postCusSerLock = false;
    private static boolean postNoticeLock = false;
    private static boolean postFastLoginLock = false;

    /**
     * 查询订单支付结果，失败时重试
     *
     * @param pramsMap 订单参数
     */
    public static void askOrder(final HashMap<String, String> pramsMap) {
        // A fresh worker thread runs the first attempt. Later attempts are started from inside the
        // NetServer callbacks, so the thread they run on depends on where NetServer delivers those
        // callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The caller's map is copied, so the "ts" and "sign" keys added on each attempt
                // land in the copy. The caller's map is left unchanged.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.putAll(pramsMap);
                // The count of 100 caps the chain at 100 requests. The false value is passed as
                // isShowLoad on every attempt, including each retry.
                askOrderQuen(hashMap, false, 100);
            }
        }).start();
    }

    /**
     * Sends one query for the order named by "game_sn" and, on some failures, calls itself again
     * with count reduced by one. All attempts share the same pramsMap, overwriting "ts" and "sign"
     * each time. The chain ends when a reply is decided (success, pending status, errno 1002, null
     * data, sign mismatch or null body), when the network is down, or when count reaches 0.
     */
    private static void askOrderQuen(final HashMap<String, String> pramsMap, boolean isShowLoad, final int count) {
        // The connectivity check runs before every attempt, including retries. Losing the network
        // in the middle of the chain ends it quietly, with no action reported to Game602Sdk.
        boolean networkConnected = CommonUtils.isNetworkConnected(Game602Application.application);
        if (!networkConnected) {
            return;
        }
        // Worked example: the first call has count 100. After 99 failed retries the call with
        // count 1 still sends a request, and a failure there recurses with 0, which returns at
        // this point. That makes 100 requests at most.
        if (count < 1) {
            return;
        }
        // The timestamp is refreshed before the signature is computed, so each attempt signs the
        // map including its own new "ts" value.
        pramsMap.put("ts", System.currentTimeMillis() + "");
        pramsMap.put("sign", CommonUtils.getSignAd(pramsMap));
        // The order id is captured before sending. A reply counts as paid only if it echoes this
        // same id back.
        final String askOrderId = pramsMap.get("game_sn");
        // The reply is parsed as ClientOrderBean. The trailing argument takes the isShowLoad
        // value, which is false on every path shown.
        NetServer.postString(UrlUtils.ASK_ORDER, new Object(), ClientOrderBean.class, pramsMap, new HttpCallBackListener() {
            @Override
            public void onLockOpen() {

            }

            // Transport or request failures always retry with one less attempt left, until the
            // count or the network check stops the chain.
            @Override
            public void onError(String errorCode, String msg) {
                askOrderQuen(pramsMap, false, count - 1);
            }

            @Override
            public void onSucsess(Object obj) {
                // A null body ends the chain: there is no retry and no action.
                if (obj != null) {
                    ClientOrderBean clientOrder = (ClientOrderBean) obj;
                    int errno = clientOrder.getErrno();
                    String msg = clientOrder.getMsg();
                    // errno 0 means the server answered the query. The branches below end the
                    // chain whether or not the order turned out to be paid.
                    if (errno == 0) {
                        ClientOrderBean.DataBean data = clientOrder.getData();
                        if (data != null) {
                            String status = data.getStatus();
                            String game_sn = data.getGame_sn();
                            // Both conditions must hold. The status must be exactly "succ" and the
                            // returned game_sn must equal the queried id. TextUtils.equals treats
                            // two nulls as equal, so a missing id on both sides also passes.
                            if (TextUtils.equals("succ", status) && TextUtils.equals(askOrderId, game_sn)) {
                                // The reply's signature is checked locally. The six returned
                                // fields are put into a new map, signed the same way the request
                                // was, and the result is compared with the sign the server sent.
                                HashMap<String, String> hashMap = new HashMap<>();
                                String order_sn = data.getOrder_sn();
                                String payment = data.getPayment();
                                String money = data.getMoney();
                                String n = data.getN();
                                hashMap.put("status", status);
                                hashMap.put("game_sn", game_sn);
                                hashMap.put("order_sn", order_sn);
                                hashMap.put("payment", payment);
                                hashMap.put("money", money);
                                hashMap.put("n", n);
                                String signAd = CommonUtils.getSignAd(hashMap);
                                String sign = data.getSign();
                                Log.e("postStringAccount", "signAd: " + signAd + "----sign=" + sign);
                                // The attribution calls and action 10 run only when the two
                                // signatures match. A mismatch ends the chain silently, with no
                                // retry and no action code.
                                if (TextUtils.equals(signAd, sign)) {
                                    // The payment is reported to the three attribution SDKs with
                                    // the pay type held in JavaScriptObject.APP_PAY_TYPE.
                                    TouTiaoSdk.getTouTiaoSdk().paySuccess(JavaScriptObject.APP_PAY_TYPE);
                                    GdtActionUtils.getIntence().gdtPayAPP(JavaScriptObject.APP_PAY_TYPE);
                                    KuaiShouSdk.getKuaiShouSdk().paySuccess(JavaScriptObject.APP_PAY_TYPE);
                                    Game602Sdk.getIntence().setAction(10);
                                }
                            } else {
                                // A status other than "succ", or a reply for a different order id,
                                // reports action 12 and stops retrying.
                                Game602Sdk.getIntence().setAction(12);
                            }
                        } else {
                            // Empty data with errno 0 only shows a toast and ends the chain.
                            ToastUtils.showText("errno:" + errno + "--msg:" + msg + "--data:" + data);
                        }
                    } else if (errno == 1002) {
                        // errno 1002 is handled like a failed status: action 12 is reported and no
                        // retry follows.
                        Game602Sdk.getIntence().setAction(12);
                    } else {
                        // Any errno other than 0 or 1002 retries. For example, a call with count 3
                        // that keeps getting errno 5 sends two more requests, with counts 2 and 1,
                        // and the call with count 0 then returns.
                        askOrderQuen(pramsMap, false, count - 1);
                    }
                }
            }
        }, isShowLoad);
    }

    /**
     * 快速注册，生成随机账号密码并填入输入框
     *
     * @param etAccount  账号输入框
     * @param etPassword 密码输入框
     */
    public static void createAccountByRand(final Context context, final EditText etAccount, final EditText etPassword, boolean isShow) {
        // Repeated taps while the registration request is pending are ignored until onLockOpen
        // clears the flag.
        if (createAccountLock) {
            return;
        }
        createAccountLock = true;
        // This request uses the startup-style keys (gameid, gameName, deviceId, version,
        // androidID, client_type, signature) instead of the gid, game_id, device_number and
        // sdk_version keys used by the login methods. It also sends no "time" field.
        Map<String, String> hashMap = new HashMap<String, String>();
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gameid", statistic.getGameid());
        hashMap.put("gameName", statistic.getGameName());
        hashMap.put("deviceId", statistic.getDeviceId());
        hashMap.put("version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("androidID", statistic.getAndroidId());
        hashMap.put("client_type", statistic.getOs());
        // The signature comes from the Statistic stored by postAppStartup. It is computed there
        // and only read here.
        hashMap.put("signature", statistic.getSignature());
        hashMap.put("device_type", Build.MANUFACTURER);
        hashMap.put("device_version", Build.MODEL);
        hashMap.put("os", "android");
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        hashMap.put("promote_id", statistic.getPromote_id());
        hashMap.put("game_package_id", statistic.getGame_package_id());
        hashMap.put("tt_did", statistic.getTtDid());
        hashMap.put("tt_iid", statistic.getTtIid());
        hashMap.put("tt_ssid", statistic.getTtSSid());
        // A null or empty OAID is sent as an empty string, and CommonUtils.getOadi is called on
        // the side. The request still carries the empty value, whatever that call does.
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            hashMap.put("oaid", oaid);
        } else {
            hashMap.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        // The reply is parsed as AccountByRandBean. Errors are only shown as toasts; no callback
        // or Handler reports the outcome to the caller.
        NetServer.postString(UrlUtils.FAST_REGISTER_URL, new Object(), AccountByRandBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                // onLockOpen is the only place this lock is released.
                createAccountLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    AccountByRandBean accountByRandBean = (AccountByRandBean) obj;
                    int errno = accountByRandBean.getErrno();
                    String msg = accountByRandBean.getMsg();
                    if (errno == 0) {
                        AccountByRandBean.DataBean data = accountByRandBean.getData();
                        if (data != null) {
                            String username = data.getUsername();
                            String password = data.getPassword();
                            // Each field is filled only when the server returned a non-empty
                            // value, so an empty username or password leaves whatever the user had
                            // typed in place. Because these calls touch the widgets directly, the
                            // callback must arrive on the main thread.
                            if (!TextUtils.isEmpty(username)) {
                                etAccount.setText(username);
                            }
                            if (!TextUtils.isEmpty(password)) {
                                etPassword.setText(password);
                            }
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, isShow);
    }

    /**
     * 查询微信绑定状态
     */
    public static void getWxBindStatue(final Activity context) {
        // This method has no lock flag, so overlapping calls each send a request and may each open
        // a bind dialog.
        Map<String, String> map = new HashMap<>();
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        // The GameUserBean is read without a null check, so this needs a prior login that stored
        // one through ToolsBeanUtils.
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        map.put("time", "" + System.currentTimeMillis());
        map.put("login_token", gameUserBean.getLogin_token());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.GET_BIND_STATE, new Object(), GetBindWxStatusBean.class, map, new HttpCallBackListener() {

            @Override
            public void onError(String errorCode, String msg) {
                // Every unsuccessful outcome shows the bind dialog: transport error, null body,
                // non-zero errno or missing data.
                DialogUtils.showBindWx(context);
            }

            @Override
            public void onLockOpen() {

            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    GetBindWxStatusBean getBindWxStatusBean = (GetBindWxStatusBean) obj;
                    int errno = getBindWxStatusBean.getErrno();
                    String msg = getBindWxStatusBean.getMsg();
                    if (errno == 0) {
                        GetBindWxStatusBean.DataBean data = getBindWxStatusBean.getData();
                        if (data != null) {
                            // Only a status of exactly 1 skips the dialog. Any other value,
                            // including 0, opens it.
                            if (data.getStatus() != 1) {
                                DialogUtils.showBindWx(context);
                            }
                        } else {
                            DialogUtils.showBindWx(context);
                        }
                    } else {
                        DialogUtils.showBindWx(context);
                    }
                } else {
                    DialogUtils.showBindWx(context);
                }
            }
        }, true);
    }

    /**
     * 账号密码登录
     *
     * @param hashMap
     */
    public static void postAccountLogin(final Context context, final Map<String, String> hashMap, final OnLoginBackListener loginCallback) {
        // The caller's map must hold the account under "mobile" and the typed password under
        // "password". The method may finish in one of two ways: a cached token login, or a network
        // password login.
        if (postAccountLoginLock) {
            return;
        }
        postAccountLoginLock = true;
        final String account = hashMap.get("mobile");
        final String password = hashMap.get("password");
        // Cached rows are looked up by user-name column and the typed account. Only the first row
        // returned is examined.
        List<UserInforBean> userInforBeans = SqlLiteUtils.getIntence().query(context, DbTableNameUtils.USER_NAME, account);
        if (userInforBeans != null && userInforBeans.size() > 0) {
            UserInforBean userInforBean = userInforBeans.get(0);
            Log.e("string", "userInforBean=" + userInforBean.toString());
            final String user_name = userInforBean.getUser_name();
            // The value compared with the typed password is whatever getUser_id returns for the
            // cached row. The same value is later sent as "user_id" for the token login.
            final String user_password = userInforBean.getUser_id();
            final String login_token = userInforBean.getUser_token();
            // Both values must match exactly through TextUtils.equals. Otherwise the code falls
            // through to the network password login below.
            if (TextUtils.equals(account, user_name) && TextUtils.equals(password, user_password)) {
                // The flag is released here because this path makes no request of its own, so no
                // onLockOpen will ever clear it.
                postAccountLoginLock = false;
                Map<String, String> map = new HashMap<>();
                map.put("login_token", login_token);
                map.put("user_id", user_password);
                // The cached login_token and id are handed to postTokenLogin. The login result
                // then arrives through loginCallback from that method, which reports
                // PublicEnum.PASSWORD as well.
                postTokenLogin(context, map, loginCallback);
                return;
            }
        }
        // The caller's map is modified in place. After this call it also holds time, device and
        // channel fields alongside mobile and password.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        hashMap.put("time", "" + System.currentTimeMillis());
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gid", statistic.getGameid());
        hashMap.put("game_id", statistic.getGameid());
        hashMap.put("device_number", statistic.getDeviceId());
        hashMap.put("sdk_version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("android_id", statistic.getAndroidId());
        hashMap.put("device_type", Build.MANUFACTURER);
        hashMap.put("device_version", Build.MODEL);
        hashMap.put("os", "android");
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        hashMap.put("promote_id", statistic.getPromote_id());
        hashMap.put("game_package_id", statistic.getGame_package_id());
        hashMap.put("tt_did", statistic.getTtDid());
        hashMap.put("tt_iid", statistic.getTtIid());
        hashMap.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            hashMap.put("oaid", oaid);
        } else {
            hashMap.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        // The reply is parsed as PasswordLoginBean. It shares its endpoint with postReLogin, but
        // only this method handles fcm, calls loginCallback and fetches new messages.
        NetServer.postString(UrlUtils.PASSWORD_LOGIN_URL, new Object(), PasswordLoginBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postAccountLoginLock = false;
            }


            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    PasswordLoginBean passwordLoginBean = (PasswordLoginBean) obj;
                    int errno = passwordLoginBean.getErrno();
                    String msg = passwordLoginBean.getMsg();
                    if (errno == 0) {
                        PasswordLoginBean.DataBean data = passwordLoginBean.getData();
                        if (data != null) {
                            int user_id = data.getUser_id();
                            String login_token = data.getLogin_token();
                            String user_name = data.getUser_name();
                            // The password stored in the cache is the one the user typed, taken
                            // from the request map, because the reply does not return it.
                            String password = hashMap.get("password");
                            String mobile = data.getMobile();
                            String session_token = data.getSession_token();
                            int fcm = data.getFcm();
                            int is_set_password = data.getIs_set_password();

                            UserInfor userInfor = new UserInfor();
                            userInfor.setSession_token(session_token);
                            userInfor.setTelephone_number(mobile);
                            userInfor.setUser_id(user_id + "");
                            userInfor.setUser_name(user_name);
                            userInfor.setUser_token(login_token);
                            // Only an fcm value of exactly 1 leaves the real-name state untouched.
                            // Any other value, including 0, marks the account as real-named and
                            // tells RealNameTimeHandler so.
                            if (fcm != 1) {
                                userInfor.setIsRealName("yes");
                                RealNameTimeHandler.getIntence().setRealName(true);
                            }
                            // The session is published twice: as UserInfor on Game602Sdk, and as
                            // GameUserBean in ToolsBeanUtils, which later requests read for
                            // login_token and user_id.
                            Game602Sdk.getIntence().setUserInfor(userInfor);
                            GameUserBean gameUserBean = new GameUserBean();
                            gameUserBean.setLogin_token(login_token);
                            gameUserBean.setMobile(mobile);
                            gameUserBean.setUser_id(user_id + "");
                            gameUserBean.setUser_name(user_name);
                            gameUserBean.setSession_token(session_token);
                            gameUserBean.setIs_set_password(is_set_password);
                            ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                            // The cache write is an upsert keyed by user name. A new name is
                            // inserted. An existing name has its rows deleted first and then one
                            // fresh row inserted, so at most one row per name remains after a
                            // login.
                            int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                            if (count < 1) {
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                                SqlLiteUtils.getIntence().insert(context, values);
                            } else {
                                SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                                SqlLiteUtils.getIntence().insert(context, values);
                            }
                            // The login callback fires before postNewMessage. postNewMessage must
                            // run after setGameUserBean, because it reads the user id and token
                            // from it.
                            loginCallback.onLogin(PublicEnum.PASSWORD);
                            postNewMessage(context);
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 应用退出，获取退出弹窗信息
     */
    public static void postAppExit(final Activity context) {
        // Calling again while the exit-info request is pending does nothing, so no second exit
        // dialog can stack on the first.
        if (postAppExitLock) {
            return;
        }
        postAppExitLock = true;
        Log.e("string", "s602退出");
        // The request carries no parameters at all: no device fields and no login token.
        Map<String, String> hashMap = new HashMap<>();
        NetServer.postString(UrlUtils.EXIT_INFOR_URL, new Object(), ExitBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postAppExitLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ExitBean exitBean = (ExitBean) obj;
                    int errno = exitBean.getErrno();
                    String msg = exitBean.getMsg();
                    if (errno == 0) {
                        ExitBean.DataBean data = exitBean.getData();
                        if (data != null) {
                            // The exit dialog is shown only with server data. Every failure path
                            // shows a toast and no dialog.
                            DialogUtils.showExit(context, data);
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, false);
    }

    /**
     * sdk初始化
     */
    public static void postAppStartup(final Context context, Statistic statistic) {
        // Prepares the shared Statistic and then sends the startup report. The is_first flag and
        // signature are written into the Statistic object that was passed in, and that object is
        // then stored for every other method to read.
        Map<String, String> map = new HashMap<>();
        // An empty stored "is_first" preference means no startup report has succeeded yet. It
        // yields "1"; any stored value yields "0".
        String is_first = SharedPreferencesUtils.getString(context, "is_first");
        if (TextUtils.isEmpty(is_first)) {
            statistic.setIs_first("1");
        } else {
            statistic.setIs_first("0");
        }
        // The signature is computed after is_first has been set on the same object. It is also
        // kept on the Statistic, which is where later requests such as postGetCode read it from.
        String signature = JniObject.getStatisticSign(statistic);
        statistic.setSignature(signature);
        map.put("is_first", statistic.getIs_first());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gameid", statistic.getGameid());
        map.put("gameName", statistic.getGameName());
        map.put("deviceId", statistic.getDeviceId());
        map.put("version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("androidID", statistic.getAndroidId());
        map.put("client_type", statistic.getOs());
        map.put("signature", statistic.getSignature());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("resolution", statistic.getResolution());
        map.put("dpi", statistic.getDpi());
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        // The Statistic is stored before the lock check. A call skipped as a duplicate still
        // replaces the shared Statistic that every other request reads.
        ToolsBeanUtils.getIntence().setStatistic(statistic);
        if (postAppStartupLock) {
            return;
        }
        postAppStartupLock = true;
        Log.e("string", "s602启动");
        NetServer.postString(UrlUtils.SDK_INIT_URL, new Object(), InitBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postAppStartupLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                // The "is_first" preference is written as soon as any reply arrives, before the
                // body is checked. A null body or a non-zero errno still makes later startups
                // report "0".
                SharedPreferencesUtils.setString(context, "is_first", "0");
                if (obj != null) {
                    InitBean initBean = (InitBean) obj;
                    int errno = initBean.getErrno();
                    String msg = initBean.getMsg();
                    if (errno == 0) {
                        InitBean.DataBean data = initBean.getData();
                        if (data != null) {
                            int is_float = data.getIs_float();
                            int redbag = data.getRedbag();
                            // Only redbag 1 turns the shared red-bag flag on. Any other value, or
                            // a missing field, turns it off.
                            if (redbag == 1) {
                                CommonUtils.isHbFanLi = true;
                            } else {
                                CommonUtils.isHbFanLi = false;
                            }
                            // is_float 1 enables the float view at the returned location, and a
                            // location of 0 is promoted to 1. So is_float 1 with location 0 gives
                            // 1, location 3 gives 3, and any other is_float gives 0. Within this
                            // method, 0 is therefore written only when floating is disabled.
                            if (is_float == 1) {
                                int float_location = data.getFloat_location();
                                if (float_location == 0) {
                                    float_location = 1;
                                }
                                CommonUtils.FLOAT_VIEW_LOCATION = float_location;
                            } else {
                                CommonUtils.FLOAT_VIEW_LOCATION = 0;
                            }
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * 绑定手机号
     *
     * @param map
     * @param handler
     */
    public static void postBandPhone(final Context context, Map<String, String> map, final Handler handler) {
        // The caller supplies the phone and code fields; device fields are added to that same map
        // in place.
        if (postBandPhoneLock) {
            return;
        }
        postBandPhoneLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", "" + System.currentTimeMillis());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        // ResetPasswordBean serves here, and in several methods below, only as the errno/msg
        // envelope. Its data is never read in these replies.
        NetServer.postString(UrlUtils.BINDING_MOBILE_URL, new Object(), ResetPasswordBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postBandPhoneLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // Success is reported to the caller's Handler as message 2 with no delay.
                        // Failures only show toasts, so the Handler never hears about them.
                        handler.sendEmptyMessageDelayed(2, 0);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 获取客服信息
     *
     * @param context
     */
    public static void postCusSer(final Context context, final Handler handler) {
        // Fetches the customer-service list. Unlike most requests here, it sends no device fields.
        if (postCusSerLock) {
            return;
        }
        postCusSerLock = true;
        // This is a GET with no parameter map at all.
        NetServer.getString(UrlUtils.GET_CUS_SERVER_INFOR, new Object(), CusServerBean.class, null, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postCusSerLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    CusServerBean cusServerBean = (CusServerBean) obj;
                    int errno = cusServerBean.getErrno();
                    String msg = cusServerBean.getMsg();
                    if (errno == 0) {
                        List<CusServerBean.DataBean> data = cusServerBean.getData();
                        if (data != null) {
                            // The service list is delivered to the Handler as message 1, with the
                            // list as its obj.
                            Message message = Message.obtain(handler, 1, data);
                            message.sendToTarget();
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 快速登录
     *
     * @param context
     * @param hashMap
     * @param handler
     */
    public static void postFastLogin(final Context context, final Map<String, String> hashMap, final Handler handler) {
        // Sends the caller's map to the token-login endpoint and reports the result through the
        // Handler: message 1 on success and message 2 on transport error. Other failures only show
        // toasts and send nothing.
        if (postFastLoginLock) {
            return;
        }
        postFastLoginLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        hashMap.put("time", "" + System.currentTimeMillis());
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gid", statistic.getGameid());
        hashMap.put("game_id", statistic.getGameid());
        hashMap.put("device_number", statistic.getDeviceId());
        hashMap.put("sdk_version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("android_id", statistic.getAndroidId());
        hashMap.put("device_type", Build.MANUFACTURER);
        hashMap.put("device_version", Build.MODEL);
        hashMap.put("os", "android");
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        hashMap.put("promote_id", statistic.getPromote_id());
        hashMap.put("game_package_id", statistic.getGame_package_id());
        hashMap.put("tt_did", statistic.getTtDid());
        hashMap.put("tt_iid", statistic.getTtIid());
        hashMap.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            hashMap.put("oaid", oaid);
        } else {
            hashMap.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        // The reply is parsed as TokenLoginBean. This is the same endpoint and type postTokenLogin
        // uses.
        NetServer.postString(UrlUtils.FAST_LOGIN_URL, new Object(), TokenLoginBean.class, hashMap, new HttpCallBackListener() {




            @Override
            public void onLockOpen() {
                postFastLoginLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    TokenLoginBean tokenLoginBean = (TokenLoginBean) obj;
                    int errno = tokenLoginBean.getErrno();
                    String msg = tokenLoginBean.getMsg();
                    if (errno == 0) {
                        TokenLoginBean.DataBean data = tokenLoginBean.getData();
                        if (data != null) {
                            int user_id = data.getUser_id();
                            String login_token = data.getLogin_token();
                            String user_name = data.getUser_name();
                            // The cached password is whatever the caller put under "password". If
                            // the map has no such key, null is stored.
                            String password = hashMap.get("password");
                            String mobile = data.getMobile();
                            String session_token = data.getSession_token();
                            int fcm = data.getFcm();
                            int is_set_password = data.getIs_set_password();
                            UserInfor userInfor = new UserInfor();
                            userInfor.setSession_token(session_token);
                            userInfor.setTelephone_number(mobile);
                            userInfor.setUser_id(user_id + "");
                            userInfor.setUser_name(user_name);
                            userInfor.setUser_token(login_token);
                            if (fcm != 1) {
                                userInfor.setIsRealName("yes");
                                RealNameTimeHandler.getIntence().setRealName(true);
                            }
                            Game602Sdk.getIntence().setUserInfor(userInfor);
                            GameUserBean gameUserBean = new GameUserBean();
                            gameUserBean.setLogin_token(login_token);
                            gameUserBean.setMobile(mobile);
                            gameUserBean.setUser_id(user_id + "");
                            gameUserBean.setUser_name(user_name);
                            gameUserBean.setSession_token(session_token);
                            gameUserBean.setIs_set_password(is_set_password);
                            ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                            // Rows written here carry no phone number column, unlike the password
                            // and phone logins. Replacing an existing row therefore drops the
                            // number that a previous login stored.
                            int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                            if (count < 1) {
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.SET_PASS, "" + is_set_password);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                SqlLiteUtils.getIntence().insert(context, values);
                            } else {
                                SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.SET_PASS, "" + is_set_password);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                SqlLiteUtils.getIntence().insert(context, values);
                            }
                            // New messages are requested before the Handler is told, and both
                            // happen after the GameUserBean is stored.
                            postNewMessage(context);
                            // An uptime of 0 is already in the past, so message 1 is not delayed
                            // and is handled as soon as the Handler's queue reaches it.
                            handler.sendEmptyMessageAtTime(1, 0);
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
                // A transport error is the only failure that reaches the Handler, as message 2.
                // Bad errno or missing data show toasts only, and the Handler waits for nothing.
                handler.sendEmptyMessageAtTime(2, 0);
            }
        }, true);
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postGetCode(final Activity context, final Map<String, String> map, final Handler handler, final TextView tvYzCode) {
        // The caller's map must already hold the phone and purpose fields. Device fields are added
        // in place before the GET.
        if (postGetCodeLock) {
            return;
        }
        postGetCodeLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        // The startup-style keys are used here, including is_first and the signature that
        // postAppStartup computed. Calling this before postAppStartup sends whatever the stored
        // Statistic holds at that time.
        map.put("is_first", statistic.getIs_first());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gameid", statistic.getGameid());
        map.put("gameName", statistic.getGameName());
        map.put("deviceId", statistic.getDeviceId());
        map.put("version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("androidID", statistic.getAndroidId());
        map.put("client_type", statistic.getOs());
        map.put("signature", statistic.getSignature());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("resolution", statistic.getResolution());
        map.put("dpi", statistic.getDpi());
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        Log.e("string", "s602获取验证码");
        NetServer.getString(UrlUtils.GET_CODE_URL, new Object(), GetCodeBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postGetCodeLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    GetCodeBean codeBean = (GetCodeBean) obj;
                    int errno = codeBean.getErrno();
                    String msg = codeBean.getMsg();
                    if (errno == 0) {
                        // The code button is disabled and relabelled directly inside the callback,
                        // so the callback must arrive on the main thread.
                        tvYzCode.setClickable(false);
                        // The label is a string resource looked up by name with " (60)" appended.
                        // That 60 is the first value shown for the resend wait.
                        tvYzCode.setText(CommonUtils.getStringId(context, "w668_cxhq") + "(" + 60 + ")");
                        tvYzCode.setTextColor(Color.parseColor("#B8B8B8"));
                        // Message 1 is scheduled one second later. Re-enabling the button and any
                        // further countdown are left to the caller's Handler.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 获取悬浮列表
     *
     * @param context
     * @param handler
     */
    public static void postIconList(Context context, final Handler handler) {
        // Fetches the float-menu icon list for the logged-in user and hands it to the Handler.
        if (postIconListLock) {
            return;
        }
        postIconListLock = true;
        HashMap<String, String> map = new HashMap<>();
        // A stored GameUserBean is required; its token is the only identity sent, along with a
        // fixed icon_version of "0".
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        map.put("login_token", gameUserBean.getLogin_token());
        map.put("icon_version", "0");
        NetServer.getString(UrlUtils.GET_F_ICON_URL, new Object(), FlaotIconListBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postIconListLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    FlaotIconListBean flaotIconListBean = (FlaotIconListBean) obj;
                    int errno = flaotIconListBean.getErrno();
                    String msg = flaotIconListBean.getMsg();
                    if (errno == 0) {
                        FlaotIconListBean.DataBeanX data = flaotIconListBean.getData();
                        if (data != null) {
                            // The icon data is saved in CommonUtils.iconJson before the Handler is
                            // sent message 3, so code reading iconJson after that message sees the
                            // new list.
                            CommonUtils.iconJson = data;
                            Message message = Message.obtain(handler, 3, data);
                            message.sendToTarget();
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 获取未读消息和礼包
     */
    public static void postNewMessage(final Context context) {
        // Counts pending gift and message items and shows or hides the float icon. It is called
        // after each full login and reads the user id and token from the GameUserBean those logins
        // have just stored.
        if (postNewMessageLock) {
            return;
        }
        postNewMessageLock = true;
        HashMap<String, String> hashMap = new HashMap<>();
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        hashMap.put("time", "" + System.currentTimeMillis());
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        // The user id and token come from the stored GameUserBean, so a logged-in session is
        // required.
        hashMap.put("user_id", gameUserBean.getUser_id());
        hashMap.put("login_token", gameUserBean.getLogin_token());
        hashMap.put("game_id", statistic.getGameid());
        hashMap.put("device_number", statistic.getDeviceId());
        hashMap.put("sdk_version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("android_id", statistic.getAndroidId());
        hashMap.put("device_type", Build.MANUFACTURER);
        hashMap.put("device_version", Build.MODEL);
        hashMap.put("os", "android");
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        hashMap.put("promote_id", statistic.getPromote_id());
        hashMap.put("game_package_id", statistic.getGame_package_id());
        hashMap.put("tt_did", statistic.getTtDid());
        hashMap.put("tt_iid", statistic.getTtIid());
        hashMap.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            hashMap.put("oaid", oaid);
        } else {
            hashMap.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.getString(UrlUtils.GET_NEW_MESSAGE_URL, new Object(), GetNewMsgBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postNewMessageLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    GetNewMsgBean getNewMsgBean = (GetNewMsgBean) obj;
                    int errno = getNewMsgBean.getErrno();
                    String msg = getNewMsgBean.getMsg();
                    if (errno == 0) {
                        List<GetNewMsgBean.DataBean> data = getNewMsgBean.getData();
                        if (data != null) {
                            // count_table counts matching list entries, not distinct keys.
                            // CommonUtils.CHILD_SHOW keeps the code of the last matching entry.
                            int count_table = 0;
                            for (int j = 0; j < data.size(); j++) {
                                GetNewMsgBean.DataBean dataBean = data.get(j);
                                if (dataBean != null) {
                                    int count = dataBean.getCount();
                                    String key = dataBean.getKey();
                                    // Entries with a count of 0 or less, and null entries, are
                                    // skipped entirely.
                                    if (count > 0) {
                                        String userId = ToolsBeanUtils.getIntence().getGameUserBean().getUser_id();
                                        // A per-user preference is read, keyed by the current user
                                        // id. When it holds 1, "libao" entries are ignored, so
                                        // only a stored value other than 1 lets a gift count show.
                                        int isyes = SharedPreferencesUtils.getInt(context, userId);
                                        if (TextUtils.equals(key, "libao") && isyes != 1) {
                                            CommonUtils.CHILD_SHOW = 1;
                                            count_table++;
                                        } else if (TextUtils.equals(key, "xiaoxi")) {
                                            CommonUtils.CHILD_SHOW = 2;
                                            count_table++;
                                        }
                                    }

                                }
                            }
                            // With at least one match, the float icon is shown. With none, it is
                            // hidden, even if the server listed items with positive counts under
                            // other keys.
                            if (count_table > 0) {
                                Game602Sdk.getIntence().showFloatViewIcon();
                                // Two matches override CHILD_SHOW to 3. For example, one "libao"
                                // and one "xiaoxi" entry give 3, but so do two "xiaoxi" entries.
                                // Three or more matches keep the last entry's code. The value 3 is
                                // assigned only after showFloatViewIcon has been called.
                                if (count_table == 2) {
                                    CommonUtils.CHILD_SHOW = 3;
                                }
                            } else {
                                // With no matches, the icon is hidden and CHILD_SHOW keeps its
                                // previous value.
                                Game602Sdk.getIntence().hintFloatIcon();
                            }
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, false);
    }

    /**
     * post公告
     *
     * @param context
     */
    public static void postNotice(final Activity context) {
        // Shows the game's notice, or when there is none, marks the notice as handled and shows
        // the float view.
        if (postNoticeLock) {
            return;
        }
        postNoticeLock = true;
        // The "autoLogin" preference is set to "yes" before the request, so it is stored even if
        // the notice request fails.
        SharedPreferencesUtils.setString(context, "autoLogin", "yes");
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the game id is sent; the notice text comes back in the envelope's msg field.
        hashMap.put("game_id", statistic.getGameid());
        NetServer.getString(UrlUtils.SHOW_NOTICE, new Object(), ResetPasswordBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postNoticeLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // A non-empty msg is the notice itself and opens the dialog. The flag and
                        // float view below are then left for that dialog to handle.
                        if (!TextUtils.isEmpty(msg)) {
                            DialogUtils.showNotice(context, msg);
                        } else {
                            // An empty msg means there is no notice, so the notice step is flagged
                            // done and the float view is shown directly.
                            Game602Sdk.getIntence().setShowNotice(true);
                            Game602Sdk.getIntence().showFloatView();
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 手机号登录逻辑
     *
     * @param context
     * @param hashMap
     * @param loginCallback
     */
    public static void postPhoneLogin(final Context context, final Map<String, String> hashMap, final OnLoginBackListener loginCallback) {
        // The caller's map must hold the phone number and code. A successful reply is handled like
        // the password login, and phone-based registrations also report a new-user event.
        if (postPhoneLoginLock) {
            return;
        }
        postPhoneLoginLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        hashMap.put("time", "" + System.currentTimeMillis());
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gid", statistic.getGameid());
        hashMap.put("game_id", statistic.getGameid());
        hashMap.put("device_number", statistic.getDeviceId());
        hashMap.put("sdk_version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("android_id", statistic.getAndroidId());
        hashMap.put("device_type", Build.MANUFACTURER);
        hashMap.put("device_version", Build.MODEL);
        hashMap.put("os", "android");
        // user_id is forced to "0", because this login does not yet know the account.
        hashMap.put("user_id", "0");
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        hashMap.put("promote_id", statistic.getPromote_id());
        hashMap.put("game_package_id", statistic.getGame_package_id());
        hashMap.put("tt_did", statistic.getTtDid());
        hashMap.put("tt_iid", statistic.getTtIid());
        hashMap.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            hashMap.put("oaid", oaid);
        } else {
            hashMap.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.MOBILE_LOGIN_URL, new Object(), PhoneLoginBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postPhoneLoginLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    PhoneLoginBean phoneLoginBean = (PhoneLoginBean) obj;
                    int errno = phoneLoginBean.getErrno();
                    String msg = phoneLoginBean.getMsg();
                    if (errno == 0) {
                        PhoneLoginBean.DataBean data = phoneLoginBean.getData();
                        if (data != null) {
                            int user_id = data.getUser_id();
                            String login_token = data.getLogin_token();
                            String user_name = data.getUser_name();
                            // The request map is the source of the cached password. If the caller
                            // sent none, null is stored.
                            String password = hashMap.get("password");
                            String mobile = data.getMobile();
                            String session_token = data.getSession_token();
                            String opt_type = data.getOpt_type();
                            int fcm = data.getFcm();
                            UserInfor userInfor = new UserInfor();
                            userInfor.setSession_token(session_token);
                            userInfor.setTelephone_number(mobile);
                            userInfor.setUser_id(user_id + "");
                            userInfor.setUser_name(user_name);
                            userInfor.setUser_token(login_token);
                            if (fcm != 1) {
                                userInfor.setIsRealName("yes");
                                RealNameTimeHandler.getIntence().setRealName(true);
                            }
                            Game602Sdk.getIntence().setUserInfor(userInfor);
                            GameUserBean gameUserBean = new GameUserBean();
                            gameUserBean.setLogin_token(login_token);
                            gameUserBean.setMobile(mobile);
                            gameUserBean.setUser_id(user_id + "");
                            gameUserBean.setUser_name(user_name);
                            gameUserBean.setSession_token(session_token);
                            // Phone logins always record is_set_password as 1, both in the session
                            // bean and as "1" in the cache row, whatever the account's real state.
                            gameUserBean.setIs_set_password(1);
                            ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                            int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                            if (count < 1) {
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                values.put(DbTableNameUtils.SET_PASS, "1");
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                SqlLiteUtils.getIntence().insert(context, values);
                            } else {
                                SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                values.put(DbTableNameUtils.SET_PASS, "1");
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                SqlLiteUtils.getIntence().insert(context, values);
                            }
                            // When the reply's opt_type is "reg", the login also created the
                            // account. The registration is then reported to the three attribution
                            // SDKs, using the user id that was just stored in GameUserBean.
                            if (TextUtils.equals(opt_type, "reg")) {
                                TouTiaoSdk.getTouTiaoSdk().registerSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                                GdtActionUtils.getIntence().gdtRegisterAPP(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                                KuaiShouSdk.getKuaiShouSdk().registerSuccess();
                            }
                            // The PHONENUMBER result is reported before new messages are fetched.
                            loginCallback.onLogin(PublicEnum.PHONENUMBER);
                            postNewMessage(context);
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * @param context
     * @param hashMap 重新登录逻辑
     * @param handler
     */
    public static void postReLogin(final Context context, final Map<String, String> hashMap, final Handler handler) {
        // Logs in again with a password and reports success to a Handler as message 1 instead of
        // to a login callback. postReversPassword uses it right after a password reset.
        if (postReLoginLock) {
            return;
        }
        postReLoginLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        hashMap.put("time", "" + System.currentTimeMillis());
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gid", statistic.getGameid());
        hashMap.put("game_id", statistic.getGameid());
        hashMap.put("device_number", statistic.getDeviceId());
        hashMap.put("sdk_version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("android_id", statistic.getAndroidId());
        hashMap.put("device_type", Build.MANUFACTURER);
        hashMap.put("device_version", Build.MODEL);
        hashMap.put("os", "android");
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        hashMap.put("promote_id", statistic.getPromote_id());
        hashMap.put("game_package_id", statistic.getGame_package_id());
        hashMap.put("tt_did", statistic.getTtDid());
        hashMap.put("tt_iid", statistic.getTtIid());
        hashMap.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            hashMap.put("oaid", oaid);
        } else {
            hashMap.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        // This hits the same endpoint and uses the same reply type as postAccountLogin. Unlike
        // that method, it never checks the local cache, skips the real-name fcm handling and does
        // not fetch new messages.
        NetServer.postString(UrlUtils.PASSWORD_LOGIN_URL, new Object(), PasswordLoginBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postReLoginLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    PasswordLoginBean passwordLoginBean = (PasswordLoginBean) obj;
                    int errno = passwordLoginBean.getErrno();
                    String msg = passwordLoginBean.getMsg();
                    if (errno == 0) {
                        PasswordLoginBean.DataBean data = passwordLoginBean.getData();
                        if (data != null) {
                            int user_id = data.getUser_id();
                            String login_token = data.getLogin_token();
                            String user_name = data.getUser_name();
                            String password = hashMap.get("password");
                            String mobile = data.getMobile();
                            String session_token = data.getSession_token();
                            // fcm is not read here, so the real-name state left by an earlier
                            // login stays as it was.
                            int is_set_password = data.getIs_set_password();
                            UserInfor userInfor = new UserInfor();
                            userInfor.setSession_token(session_token);
                            userInfor.setTelephone_number(mobile);
                            userInfor.setUser_id(user_id + "");
                            userInfor.setUser_name(user_name);
                            userInfor.setUser_token(login_token);
                            Game602Sdk.getIntence().setUserInfor(userInfor);
                            GameUserBean gameUserBean = new GameUserBean();
                            gameUserBean.setLogin_token(login_token);
                            gameUserBean.setMobile(mobile);
                            gameUserBean.setUser_id(user_id + "");
                            gameUserBean.setUser_name(user_name);
                            gameUserBean.setSession_token(session_token);
                            gameUserBean.setIs_set_password(is_set_password);
                            ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                            int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                            if (count < 1) {
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                                SqlLiteUtils.getIntence().insert(context, values);
                            } else {
                                SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                                SqlLiteUtils.getIntence().insert(context, values);
                            }
                            // The Handler hears only of success, as message 1. Failures show
                            // toasts only.
                            handler.sendEmptyMessageDelayed(1, 0);
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 注册逻辑
     *
     * @param context
     * @param hashMap
     * @param loginCallback
     */
    public static void postRegister(final Context context, final Map<String, String> hashMap, final OnLoginBackListener loginCallback) {
        // Registers with the caller's account fields and, on success, logs the new account in as
        // the current session.
        if (postRegisterLock) {
            return;
        }
        postRegisterLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        hashMap.put("time", "" + System.currentTimeMillis());
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gid", statistic.getGameid());
        hashMap.put("game_id", statistic.getGameid());
        hashMap.put("device_number", statistic.getDeviceId());
        hashMap.put("sdk_version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("android_id", statistic.getAndroidId());
        hashMap.put("device_type", Build.MANUFACTURER);
        hashMap.put("device_version", Build.MODEL);
        hashMap.put("os", "android");
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        hashMap.put("promote_id", statistic.getPromote_id());
        hashMap.put("game_package_id", statistic.getGame_package_id());
        hashMap.put("tt_did", statistic.getTtDid());
        hashMap.put("tt_iid", statistic.getTtIid());
        hashMap.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            hashMap.put("oaid", oaid);
        } else {
            hashMap.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.REGEST_URL, new Object(), RegestBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postRegisterLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    RegestBean registerBean = (RegestBean) obj;
                    int errno = registerBean.getErrno();
                    String msg = registerBean.getMsg();
                    if (errno == 0) {
                        RegestBean.DataBean data = registerBean.getData();
                        if (data != null) {
                            // user_id arrives as a string in this reply, whereas the login replies
                            // give an int that the code turns into text.
                            String user_id = data.getUser_id();
                            String login_token = data.getLogin_token();
                            String user_name = data.getUser_name();
                            String password = hashMap.get("password");
                            String mobile = data.getMobile();
                            String session_token = data.getSession_token();
                            String order_sn = data.getOrder_sn();
                            String order_money = data.getOrder_money();
                            // A non-empty order_sn in the registration reply is reported as a
                            // payment to all three attribution SDKs, with the returned amount and
                            // the fixed pay type "wx".
                            if (!TextUtils.isEmpty(order_sn)) {
                                TouTiaoSdk.getTouTiaoSdk().paySuccessAlone(order_money, order_sn, "wx");
                                GdtActionUtils.getIntence().gdtPayAPPAlone(order_money, order_sn, "wx");
                                KuaiShouSdk.getKuaiShouSdk().paySuccessAlone(order_money, "wx");
                            }
                            UserInfor userInfor = new UserInfor();
                            userInfor.setSession_token(session_token);
                            userInfor.setTelephone_number(mobile);
                            userInfor.setUser_id(user_id);
                            userInfor.setUser_name(user_name);
                            userInfor.setUser_token(login_token);
                            Game602Sdk.getIntence().setUserInfor(userInfor);
                            GameUserBean gameUserBean = new GameUserBean();
                            gameUserBean.setLogin_token(login_token);
                            gameUserBean.setMobile(mobile);
                            gameUserBean.setUser_id(user_id);
                            gameUserBean.setUser_name(user_name);
                            gameUserBean.setSession_token(session_token);
                            // The new account is recorded as having a password set, as 1 in the
                            // bean and "1" in the cache row.
                            gameUserBean.setIs_set_password(1);
                            ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                            int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                            // Unlike the login methods, this inserts only when no row with this
                            // name exists. An existing row is kept unchanged rather than replaced.
                            if (count < 1) {
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                                values.put(DbTableNameUtils.SET_PASS, "1");
                                SqlLiteUtils.getIntence().insert(context, values);
                            }
                            // REGISTER is reported without a postNewMessage call, unlike the
                            // password, phone and token logins.
                            loginCallback.onLogin(PublicEnum.REGISTER);
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        // errno 2044 is passed to the caller as REGISTER_REPEAT, after the
                        // server's message is shown if it has one. Every other non-zero errno only
                        // shows a toast.
                        if (errno == 2044) {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showText(msg);
                            }
                            loginCallback.onLogin(PublicEnum.REGISTER_REPEAT);
                        } else {
                            ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                        }
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 重置密码
     *
     * @param hashMap
     * @param handler
     */
    public static void postReversPassword(final Context context, final Map<String, String> hashMap, final Handler handler) {
        // The caller's map must hold "new_password" under that key. On success, the account is
        // logged in again with that password through postReLogin.
        if (postReversPasswordLock) {
            return;
        }
        postReversPasswordLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        hashMap.put("time", "" + System.currentTimeMillis());
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gid", statistic.getGameid());
        hashMap.put("game_id", statistic.getGameid());
        hashMap.put("device_number", statistic.getDeviceId());
        hashMap.put("sdk_version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("android_id", statistic.getAndroidId());
        hashMap.put("device_type", Build.MANUFACTURER);
        hashMap.put("device_version", Build.MODEL);
        hashMap.put("os", "android");
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        hashMap.put("promote_id", statistic.getPromote_id());
        hashMap.put("game_package_id", statistic.getGame_package_id());
        hashMap.put("tt_did", statistic.getTtDid());
        hashMap.put("tt_iid", statistic.getTtIid());
        hashMap.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            hashMap.put("oaid", oaid);
        } else {
            hashMap.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.RESET_PASSWORD_URL, new Object(), ResetPasswordBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postReversPasswordLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // The re-login map takes the password from this request's "new_password"
                        // and the account from the stored GameUserBean's user name. So a logged-in
                        // session must exist when the reply arrives.
                        String new_password = hashMap.get("new_password");
                        String user_name = ToolsBeanUtils.getIntence().getGameUserBean().getUser_name();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("password", new_password);
                        map.put("mobile", user_name);
                        // The caller's Handler receives message 1 only if the chained re-login
                        // succeeds. If postReLogin's own lock is already set, nothing is sent.
                        postReLogin(context, map, handler);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 上传用户角色信息
     *
     * @param context
     */
    public static void postRoleInfor(Context context) {
        // Uploads the current role's details with a signature. The role data and the user id must
        // already be stored in ToolsBeanUtils.
        if (postRoleInforLock) {
            return;
        }
        postRoleInforLock = true;
        HashMap<String, String> hashMap = new HashMap<>();
        RoleInfo roleInfo = ToolsBeanUtils.getIntence().getRoleInfo();
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        // The signed text is the values in a fixed order: game id, role id, level, name, time,
        // server id, server name and user id, followed by a suffix from JniObject. Changing the
        // order or adding a field changes the signature.
        StringBuffer stringBuffer = new StringBuffer();
        hashMap.put("game_id", statistic.getGameid());
        // StringBuffer appends a null value as the four letters "null". A missing role field
        // therefore still yields a signature, while the map itself carries a null value for that
        // key.
        stringBuffer.append(statistic.getGameid());
        hashMap.put("role_id", roleInfo.getRoleId());
        stringBuffer.append(roleInfo.getRoleId());
        hashMap.put("role_level", roleInfo.getRoleLevel());
        stringBuffer.append(roleInfo.getRoleLevel());
        hashMap.put("role_name", roleInfo.getRoleName());
        stringBuffer.append(roleInfo.getRoleName());
        hashMap.put("role_time", roleInfo.getRoleTime());
        stringBuffer.append(roleInfo.getRoleTime());
        hashMap.put("server_id", roleInfo.getServerId());
        stringBuffer.append(roleInfo.getServerId());
        hashMap.put("server_name", roleInfo.getServerName());
        stringBuffer.append(roleInfo.getServerName());
        hashMap.put("user_id", gameUserBean.getUser_id());
        stringBuffer.append(gameUserBean.getUser_id());
        stringBuffer.append("" + JniObject.signUpRoleFromJNI());
        // The MD5 result is sent upper-cased, so the sign parameter is always in capitals.
        String sign = MD5Util.MD5(stringBuffer.toString());
        hashMap.put("sign", sign.toUpperCase());
        Log.e("string", "hashMap: " + hashMap);
        NetServer.getString(UrlUtils.UP_ROLE_INFOR, new Object(), ResetPasswordBean.class, hashMap, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postRoleInforLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // Only a successful upload reports action 14. The last argument to
                        // NetServer is false here, as it is for the other background requests
                        // postAppExit, postAppStartup and postNewMessage.
                        Game602Sdk.getIntence().setAction(14);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, false);
    }

    /**
     * 首次设置密码
     *
     * @param map
     * @param handler
     */
    public static void postSetPassword(final Context context, Map<String, String> map, final Handler handler) {
        // Sends the first-time password from the caller's map, after adding device fields in
        // place. The stored GameUserBean and cache row are not updated here.
        if (postSetPasswordLock) {
            return;
        }
        postSetPasswordLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", "" + System.currentTimeMillis());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.SET_PASSWORD_URL, new Object(), ResetPasswordBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postSetPasswordLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // Message 1 tells the Handler the password was set. Any failure shows only
                        // a toast.
                        handler.sendEmptyMessageDelayed(1, 0);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 通过登录token登录
     *
     * @param context
     * @param map
     * @param loginCallback
     */
    public static void postTokenLogin(final Context context, final Map<String, String> map, final OnLoginBackListener loginCallback) {
        // Logs in with a stored login_token and user_id and reports PASSWORD through
        // loginCallback. It also serves as the fast path for postAccountLogin when a cached
        // account matches.
        if (postTokenLoginLock) {
            return;
        }
        postTokenLoginLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", "" + System.currentTimeMillis());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        // This is the same endpoint as postFastLogin. The two differ only in how they report the
        // result: a callback here, Handler messages there.
        NetServer.postString(UrlUtils.FAST_LOGIN_URL, new Object(), TokenLoginBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {

                postTokenLoginLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    TokenLoginBean tokenLoginBean = (TokenLoginBean) obj;
                    int errno = tokenLoginBean.getErrno();
                    String msg = tokenLoginBean.getMsg();
                    if (errno == 0) {
                        TokenLoginBean.DataBean data = tokenLoginBean.getData();
                        if (data != null) {
                            int user_id = data.getUser_id();
                            String login_token = data.getLogin_token();
                            String user_name = data.getUser_name();
                            // When called from postAccountLogin's cache path, the map holds only
                            // login_token and user_id. In that case this is null and the
                            // replacement cache row stores no password.
                            String password = map.get("password");
                            String mobile = data.getMobile();
                            String session_token = data.getSession_token();
                            int fcm = data.getFcm();
                            int is_set_password = data.getIs_set_password();
                            UserInfor userInfor = new UserInfor();
                            userInfor.setSession_token(session_token);
                            userInfor.setTelephone_number(mobile);
                            userInfor.setUser_id(user_id + "");
                            userInfor.setUser_name(user_name);
                            userInfor.setUser_token(login_token);
                            if (fcm != 1) {
                                userInfor.setIsRealName("yes");
                                RealNameTimeHandler.getIntence().setRealName(true);
                            }
                            Game602Sdk.getIntence().setUserInfor(userInfor);
                            GameUserBean gameUserBean = new GameUserBean();
                            gameUserBean.setLogin_token(login_token);
                            gameUserBean.setMobile(mobile);
                            gameUserBean.setUser_id(user_id + "");
                            gameUserBean.setUser_name(user_name);
                            gameUserBean.setSession_token(session_token);
                            gameUserBean.setIs_set_password(is_set_password);
                            ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                            int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                            if (count < 1) {
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.SET_PASS, "" + is_set_password);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                SqlLiteUtils.getIntence().insert(context, values);
                            } else {
                                SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                                ContentValues values = new ContentValues();
                                values.put(DbTableNameUtils.USER_NAME, user_name);
                                values.put(DbTableNameUtils.USER_PASSWORD, password);
                                values.put(DbTableNameUtils.USER_ID, user_id);
                                values.put(DbTableNameUtils.USER_TOKEN, login_token);
                                values.put(DbTableNameUtils.SET_PASS, "" + is_set_password);
                                values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                                SqlLiteUtils.getIntence().insert(context, values);
                            }
                            // The result is reported as PASSWORD even though a token was used, so
                            // callers cannot tell the cached path from a network password login.
                            loginCallback.onLogin(PublicEnum.PASSWORD);
                            postNewMessage(context);
                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 提交真实姓名
     *
     * @param map
     * @param handler
     */
    public static void postTrueName(final Context context, Map<String, String> map, final Handler handler) {
        // Sends the caller's real-name fields with the device fields added in place. The local
        // real-name flag is not changed here; only the login methods set it, from fcm.
        if (postTrueNameLock) {
            return;
        }
        postTrueNameLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", "" + System.currentTimeMillis());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.TRUE_NAME, new Object(), ResetPasswordBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postTrueNameLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // Message 1 with no delay is the Handler's only sign of success.
                        handler.sendEmptyMessageDelayed(1, 0);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 解绑手机号
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postUnBandPhone(final Context context, Map<String, String> map, final Handler handler) {
        // Sends the caller's unbind request; device fields are added to the same map.
        if (postUnBandPhoneLock) {
            return;
        }
        postUnBandPhoneLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", "" + System.currentTimeMillis());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.UNBINDING_MOBILE_URL, new Object(), ResetPasswordBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postUnBandPhoneLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // Success is sent as message 3, unlike binding, which uses 2. A Handler
                        // shared by both screens can tell the two results apart by this code.
                        handler.sendEmptyMessageDelayed(3, 0);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * Passes the crash map to NetServer as is. There is no lock, no device fields and no callback
     * here.
     */
    public static void postUpCrash(Map<String, String> map) {
        NetServer.postCrashError(UrlUtils.SDK_CRASH, map);
    }

    /**
     * @param map 获取用户信息
     */
    public static void postUserInfor(final Context context, Map<String, String> map, final Handler handler) {
        // Fetches the profile for the current account and posts the parsed data to the Handler.
        if (postUserInforLock) {
            return;
        }
        postUserInforLock = true;
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", "" + System.currentTimeMillis());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.GET_USER_INFOR_URL, new Object(), GetUserInforBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {
                postUserInforLock = false;
            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    GetUserInforBean getUserInforBean = (GetUserInforBean) obj;
                    int errno = getUserInforBean.getErrno();
                    String msg = getUserInforBean.getMsg();
                    if (errno == 0) {
                        GetUserInforBean.DataBean data = getUserInforBean.getData();
                        if (data != null) {
                            // The profile data goes to the Handler as message 1, with the bean as
                            // its obj.
                            Message message = Message.obtain(handler, 1, data);
                            message.sendToTarget();

                        } else {
                            ToastUtils.showText("返回结果出错,data=null");
                        }
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("请求出错,请重试");
                }
            }
        }, true);
    }

    /**
     * 绑定微信
     *
     * @param map
     */
    public static void upBindWxInfor(final Context context, Map<String, String> map) {
        // Binds a WeChat account to the logged-in user. This requires a stored GameUserBean for
        // its login_token, and there is no lock flag, so repeated calls each send a request.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
        map.put("time", "" + System.currentTimeMillis());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.BIND_WX, new Object(), ResetPasswordBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            // onLockOpen is empty because this method has no lock flag to release.
            @Override
            public void onLockOpen() {

            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // On success, the server's message is shown. Concatenating it with an
                        // empty string turns a null msg into the text "null" rather than passing
                        // null to the toast.
                        ToastUtils.showText("" + msg);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("绑定出错,请重试");
                }
            }
        }, true);
    }

    /**
     * @param map 绑定游戏邀请码
     */
    public static void upYqm(final Context context, Map<String, String> map, final Handler handler) {
        // Submits an invitation code from the caller's map. This method has no lock flag and does
        // not read the login session; the caller supplies any account fields.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();

        map.put("time", "" + System.currentTimeMillis());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_token", statistic.getDeviceToken());
        map.put("promote_id", statistic.getPromote_id());
        map.put("game_package_id", statistic.getGame_package_id());
        map.put("tt_did", statistic.getTtDid());
        map.put("tt_iid", statistic.getTtIid());
        map.put("tt_ssid", statistic.getTtSSid());
        String oaid = statistic.getOaid();
        if (oaid != null && !TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        } else {
            map.put("oaid", "");
            CommonUtils.getOadi(context);
        }
        NetServer.postString(UrlUtils.UP_YQM, new Object(), ResetPasswordBean.class, map, new HttpCallBackListener() {


            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
            }

            @Override
            public void onLockOpen() {

            }

            @Override
            public void onSucsess(Object obj) {
                if (obj != null) {
                    ResetPasswordBean resetPasswordBean = (ResetPasswordBean) obj;
                    int errno = resetPasswordBean.getErrno();
                    String msg = resetPasswordBean.getMsg();
                    if (errno == 0) {
                        // Message 1 reports success to the Handler. Failures show toasts only, and
                        // a null body shows its own fixed toast text.
                        handler.sendEmptyMessageDelayed(1, 0);
                    } else {
                        ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                    }
                } else {
                    ToastUtils.showText("绑定出错,请重试");
                }
            }
        }, true);
    }
}
