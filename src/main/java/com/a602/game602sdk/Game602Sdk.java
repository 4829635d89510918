/*
 * Coordinates a game's use of the SDK through one shared instance. The host activity calls regest
 * to register its broadcast receiver, then initSdk, which requests permissions; two seconds after
 * the permission result, device, screen and channel data are gathered into a Statistic, app
 * startup is reported and the init flag is set. Login, account switching, logout, real-name
 * checks, role updates and payments all depend on the init and login flags. Each outcome reaches
 * the game as an integer "action" extra on a local broadcast. The host's lifecycle callbacks
 * forward here to show, hide or destroy the floating window and to pause or resume helper SDKs.
 */
package com.a602.game602sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.activity.SetRealNameDialog;
import com.a602.game602sdk.bean.GetUserInforBean;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.brodcast.Game602BrocastReceiver;
import com.a602.game602sdk.enumtion.GameOrientation;
import com.a602.game602sdk.permission.PermissionsCallback;
import com.a602.game602sdk.permission.PermissionsManager;
import com.a602.game602sdk.servers.NetServer;
import com.a602.game602sdk.utils.ActivityManagerUtils;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.DialogUtils;
import com.a602.game602sdk.utils.FileUtils;
import com.a602.game602sdk.utils.GdtActionUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.KuaiShouSdk;
import com.a602.game602sdk.utils.RealNameTimeHandler;
import com.a602.game602sdk.utils.SharedPreferencesUtils;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.a602.game602sdk.view.FloatWindow;
import com.a602.game602sdk.view.LoginView;
import com.a602.game602sdk.wxtool.WxUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Game602Sdk {
    /**
     * Set only by regest and used as the context for almost every call, so regest must run before
     * initSdk or any other method.
     */
    private Activity activity;
    private GameOrientation gameOrientation;
    private UserInfor userInfor;
    private FloatWindow floatWindow;


    private static Game602Sdk game602Sdk;

    /**
     * Lazily creates the single instance under a class lock. Code inside this class also reaches
     * itself through getIntence, so it always touches this same object.
     */
    public static final Game602Sdk getIntence() {
        if (game602Sdk == null) {
            synchronized (Game602Sdk.class) {
                if (game602Sdk == null) {
                    game602Sdk = new Game602Sdk();
                }
            }
        }
        return game602Sdk;
    }

    private Game602Sdk() {
    }

    /**
     * init becomes true only when questPromissBack finds a game id and name, and onDestroy clears
     * it. login becomes true after a successful fast login or a setLoginState(true) from outside.
     * showNotice additionally gates showFloatView.
     */
    private boolean init = false;
    private boolean login = false;
    private boolean showNotice = false;
    private boolean isSwich = true;
    /**
     * Read from preferences once per initialisation; login honours it only when the caller also
     * asks for auto-login.
     */
    private boolean isAutoLogin = false;
    private Statistic statistic;

    private String channel;
    private boolean mustRealName = false;

    public boolean isMustRealName() {
        return mustRealName;
    }

    public void setMustRealName(boolean mustRealName) {
        this.mustRealName = mustRealName;
    }



    /**
     * Checked in onRestart to decide whether the real-name check is started again.
     */
    private boolean startRealName = true;

    public boolean isStartRealName() {
        return startRealName;
    }

    public void setStartRealName(boolean startRealName) {
        this.startRealName = startRealName;
    }

    public boolean isShowSwich() {
        return isSwich;
    }

    public void setShowSwich(boolean isSwich) {
        this.isSwich = isSwich;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }


    /**
     * Public so components outside this class, such as the login screen, can mark the session as
     * logged in or out.
     */
    public void setLoginState(boolean isLogin){
        this.login = isLogin;
    }

    private Game602BrocastReceiver receiver;

    public String getVersion(){
        return "20.1.2";
    }

    /**
     * The receiver is registered for the same action name that setAction broadcasts, so it gets
     * every action code this class sends.
     */
    public void regest(Activity activity, Game602BrocastReceiver receiver){
        this.activity = activity;
        this.receiver = receiver;
        ActivityManagerUtils.getAppManager().addActivity(activity);

        //注册
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ToolsBeanUtils.getIntence().getCastName());
        broadcastManager.registerReceiver(receiver, intentFilter);

        WxUtil.getIntence().inIntWx(activity);

    }

    /**
     * Requested together in initSdk; the result does not change the flow, because the callback
     * continues either way.
     */
    String[] srrPromiss = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.SYSTEM_ALERT_WINDOW
            ,Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.READ_PHONE_STATE};

    /**
     * Runs whether or not every permission was granted. The Handler is bound to the looper of the
     * thread delivering the result, and questPromissBack runs 2000 ms later on that thread.
     */
    private PermissionsCallback permissionsCallback = new PermissionsCallback() {
        @Override
        public void onResult(boolean isAllGranted) {
            Log.e("stringg","onResult: granted="+isAllGranted);
            statistic.setDeviceToken(FileUtils.readMyOnlyDeviceId(activity));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    questPromissBack();
                }
            }, 2000);

            //获取oadi唯一码
            CommonUtils.getOadi(activity);
        }
    };

    /**
     * Needs a non-empty game id and game name read by CommonUtils. Without them it broadcasts
     * action 2 and init stays false, so every gated method keeps refusing.
     */
    private void questPromissBack(){
        String gameid = CommonUtils.getGameAppID(activity);
        String gameName = CommonUtils.getGameAppName(activity);
        String promoteID = CommonUtils.getPromoteId(activity);
        String gamePackageId = CommonUtils.getGamePackageId();

        boolean notNull = !TextUtils.isEmpty(gameid) && !TextUtils.isEmpty(gameName);
        if (notNull) {
            // A fresh initialisation starts logged out with the floating window hidden, even if an
            // earlier session was active.
            Game602Sdk.getIntence().setLoginState(false);
            Game602Sdk.getIntence().setShowNotice(false);

            if (floatWindow != null){
                floatWindow.hintView();
            }

            // The "autoLogin" preference is used up here: it is read and then reset to "no".
            // Auto-login is therefore allowed only if something stored "yes" before this
            // initialisation.
            String autoLogin = SharedPreferencesUtils.getString(activity,"autoLogin");
            if (TextUtils.equals(autoLogin,"yes")){
                isAutoLogin = true;
            }else {
                isAutoLogin = false;
            }
            SharedPreferencesUtils.setString(activity,"autoLogin","no");
            NetServer.getIntence().init();

            //渠道
            String channelByFile = CommonUtils.getChannelByFile(activity);
            // Falls back to the fixed channel "shouyoufl" when the channel file gives nothing.
            if (!TextUtils.isEmpty(channelByFile)) {
                channel= channelByFile;
            } else {
                channel="shouyoufl";
            }
            statistic.setGameid(gameid);
            statistic.setGameName(gameName);
            statistic.setPromote_id(promoteID);
            statistic.setGame_package_id(gamePackageId);
            statistic.setVersion(Game602Sdk.getIntence().getVersion());
            statistic.setPackage_name(CommonUtils.getPackageName(activity));
            statistic.setAndroidMac(CommonUtils.getWifiMACAddress(activity));
            statistic.setAndroidIMEI(CommonUtils.getIMEI(activity));
            statistic.setAndroidId(CommonUtils.getAndroidId(activity));
            statistic.setDpi(CommonUtils.getScreenDpi(activity));
            String resolutions = CommonUtils.getScreenSize(activity);
            statistic.setResolution(resolutions);

            statistic.setTtDid(TouTiaoSdk.getTouTiaoSdk().getTouTiaoDid());
            statistic.setTtIid(TouTiaoSdk.getTouTiaoSdk().getTouTiaoIid());
            statistic.setTtSSid(TouTiaoSdk.getTouTiaoSdk().getTouTiaoSSid());

            //渠道上传
            String suid = "";
            String uid = "";
            // Splits the channel into uid and suid at "#". For "abc#def", uid is "abc" and suid is
            // "def". For "abc#", split drops the trailing empty piece, so parts has length 1, uid
            // is "abc" and suid stays "". For "abc", uid is "abc". For "#def", uid is "" and suid
            // is "def".
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains("#")) {
                    String[] parts = channel.split("#");
                    if (parts.length>1) {
                        uid = parts[0];
                        suid = parts[1];
                    }else {
                        uid = parts[0];
                    }
                } else {
                    uid = channel;
                }
            }
            statistic.setSuid(suid);
            statistic.setUid(uid);
            // Set before the startup report and the action-1 broadcast, so a game reacting to
            // action 1 can call login straight away.
            init = true;

            // 初始化sdk
            boolean allScreenDevice = CommonUtils.isAllScreenDevice(activity);
            GdtActionUtils.getIntence().gdtStartAPP();

            //初始化快手sdk
            KuaiShouSdk.getKuaiShouSdk().initKuaiShou(activity);
            CommonUtils.coloseHandler = true;

            // The device id is filled in last, just before the Statistic is posted as the startup
            // event.
            statistic.setDeviceId(CommonUtils.getDeviceIdXy9(activity));
            HttpUtils.postAppStartup(activity,statistic);
            setAction(1);

            Log.e("allScreenDevice","allScreenDevice="+allScreenDevice);

        } else {
            setAction(2);
        }
    }

    public UserInfor getUserInfor() {
        return userInfor;
    }

    public void setUserInfor(UserInfor userInfor) {
        this.userInfor = userInfor;
    }

    /**
     * Puts a new Statistic into the shared ToolsBeanUtils holder and keeps the same reference, so
     * the setters in questPromissBack fill the object other helpers read. It must run before the
     * permission callback, which writes into statistic.
     */
    public void initSdk(GameOrientation gameOrientation){
        this.gameOrientation = gameOrientation;
        CommonUtils.closeAndroidPDialog();
        ToolsBeanUtils.getIntence().setStatistic(new Statistic());
        statistic = ToolsBeanUtils.getIntence().getStatistic();

        PermissionsManager.getManager(activity).request(srrPromiss).execute(permissionsCallback);

    }

    //显示globle浮窗
    public void showFloatView(){
        Log.e("string","showFloatView: " );
        // Does nothing unless initialised, logged in and showNotice is set. The first call creates
        // the window and shows its icon; later calls only show its views.
        if (init && login && showNotice){
            if (floatWindow == null) {
                floatWindow = new FloatWindow(activity);
                floatWindow.showViews();
                floatWindow.showIcon();
            }else {
                floatWindow.showViews();
            }
        }
    }

    //显示浮窗图标
    public void showFloatViewIcon() {
        Log.e("string","showFloatViewIcon: " );
        // Has no effect until showFloatView has created the window.
        if (init && login) {
            if (floatWindow != null){
                floatWindow.showIcon();
            }
        }
    }

    //隐藏浮窗
    public void hintFloatView(){
        Log.e("string","hintFloatView: " );
        if (init) {
            if (floatWindow != null){
                floatWindow.hintView();
            }
        }
    }

    //隐藏浮窗图标
    public void hintFloatIcon() {
        Log.e("string","hintFloatIcon: " );
        if (init && login) {
            if (floatWindow != null){
                floatWindow.hintIcon();
            }
        }
    }




    //-----------------------------------------------------------------------------------
    //登录
    @SuppressLint("HandlerLeak")
    public void login(boolean iSAutoLogin){
        Log.e("string","login: " );
        if (!init){
            ToastUtils.showText(CommonUtils.getStringId(activity,"w668_qxcsh"));
            return;
        }

        if (login) {
            SwichLogin();
            return;
        }

        // Any running real-name timer is stopped and the flag cleared before a new session begins.
        RealNameTimeHandler.getIntence().setRealName(false);
        RealNameTimeHandler.getIntence().destoryHandler();
        if (iSAutoLogin && isAutoLogin) {
            List<UserInforBean> userInforBeans = SqlLiteUtils.getIntence().queryAll(activity);
            if (userInforBeans.size() < 1) {
                LoginView.getIntence(activity)
                        .show();
            } else {
                UserInforBean bean = userInforBeans.get(0);
                String password = bean.getPassword();
                if (TextUtils.isEmpty(password)) {
                    // A missing stored password is sent as an empty string so the request map
                    // never holds null for it.
                    password = "";
                }
                Map<String, String> map = new HashMap<>();
                map.put("login_token", bean.getUser_token());
                map.put("user_id", bean.getUser_id());
                map.put("password", password);
                HttpUtils.postFastLogin(activity, map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // what == 1 means the fast login succeeded. The session is then marked
                        // logged in, action 3 is broadcast, the notice is fetched and the
                        // real-name timer starts.
                        if (msg.what == 1) {
                            //头条sdk登录
                            TouTiaoSdk.getTouTiaoSdk().loginSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());

                            setLoginState(true);
                            setAction(3);
                            HttpUtils.postNotice(activity);
                            RealNameTimeHandler.getIntence().loginSucess(activity);
                        } else {
                            LoginView.getIntence(activity)
                                    .show();
                        }
                    }
                });
            }
        } else {
            LoginView.getIntence(activity)
                    .show();
        }
    }

    //呼出实名认证
    @SuppressLint("HandlerLeak")
    public void callRealNameVertify(){
        Log.e("string","callRealNameVertify: " );
        if (!init) {
            return;
        }
        if (!login) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String login_token = ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token();
                HashMap<String, String> map = new HashMap<>();
                map.put("login_token", login_token);
                HttpUtils.postUserInfor(activity, map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        GetUserInforBean.DataBean data = (GetUserInforBean.DataBean) msg.obj;
                        String fcm = data.getFcm();
                        // An fcm of "0" broadcasts action 15 and marks real-name as done, which
                        // stops onRestart from asking again. Any other value hides the float
                        // window and shows the verification dialog and notice.
                        if (TextUtils.equals("0",fcm)){
                            Game602Sdk.getIntence().setAction(15);
                            RealNameTimeHandler.getIntence().setRealName(true);
                            return;
                        }
                        Game602Sdk.getIntence().hintFloatView();
                        SetRealNameDialog.getIntence(activity)
                                .showDia();
                        DialogUtils.showRzNotice(activity);

                    }
                });
            }
        });

    }

    //退出
    public void exit(){
        Log.e("string","exit: " );
        if (!init){
            ToastUtils.showText(CommonUtils.getStringId(activity,"w668_qxcsh"));
            return;
        }
        HttpUtils.postAppExit(activity);
    }

    /**
     * Screen size changes on rotation, so the window recomputes its screen and head measurements.
     */
    public void onConfigurationChanged(Configuration newConfig){
        Log.e("string","onConfigurationChanged: " );
        if (floatWindow!=null){
            floatWindow.getScrenAndHeadSize();
        }
    }

    //生命周期
    public void onPause(){
        Log.e("string","onPause: " );
        if (floatWindow != null) {
            floatWindow.hintView();
        }
        KuaiShouSdk.getKuaiShouSdk().pause(activity);
    }

    public void onStop(){
        Log.e("string","onStop: " );
        if (floatWindow != null) {
            floatWindow.hintView();
        }
    }

    public void onResume() {
        Log.e("string","onResume: " );
        Game602Sdk.getIntence().showFloatView();
        KuaiShouSdk.getKuaiShouSdk().resume(activity);
    }

    public void onStart() {
        Log.e("string","onStart: " );
    }

    /**
     * Restarts the real-name check when the user has not been marked verified and startRealName is
     * on. mustRealName is cleared first. callRealNameVertify itself still requires init and login.
     */
    public void onRestart() {
        Log.e("string","onRestart: " );
        if (!RealNameTimeHandler.getIntence().isRealName()
                && Game602Sdk.getIntence().isStartRealName()) {
            Game602Sdk.getIntence().setMustRealName(false);
            Game602Sdk.getIntence().callRealNameVertify();
        }
    }

    /**
     * The flags are cleared first so calls made during or after teardown are refused. The window
     * is destroyed and nulled so a later showFloatView builds a new one.
     */
    public void onDestroy(){
        init = false;
        login = false;
        Log.e("string","onDestroy: " );
        ActivityManagerUtils.getAppManager().AppExit(activity);
        if (receiver!=null){
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        if (floatWindow != null) {
            floatWindow.hintView();
            floatWindow.destroy();
            floatWindow = null;
        }
        NetServer.getIntence().close(null);
    }

    /**
     * Clears showNotice so the float window stays hidden after a new login until showNotice is set
     * again. It then broadcasts action 13 and opens the login view on the UI thread, so it can be
     * called from any thread.
     */
    public void SwichLogin(){
        Log.e("string","SwichLogin: " );
        if (!init){
            ToastUtils.showText(CommonUtils.getStringId(activity,"w668_qxcsh"));
            return;
        }
        if (!login){
            return;
        }
        Game602Sdk.getIntence().setShowNotice(false);
        Game602Sdk.getIntence().hintFloatView();

        RealNameTimeHandler.getIntence().setRealName(false);
        RealNameTimeHandler.getIntence().destoryHandler();
        login = false;
        setAction(13);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginView.getIntence(activity).show();
            }
        });
    }

    /**
     * Broadcasts action 5. Unlike SwichLogin, it leaves showNotice as it was.
     */
    public void loginOut(){
        Log.e("string","loginOut: " );
        if (!init){
            ToastUtils.showText(CommonUtils.getStringId(activity,"w668_qxcsh"));
            return;
        }
        if (!login){
            return;
        }
        Game602Sdk.getIntence().setLoginState(false);
        Game602Sdk.getIntence().hintFloatView();
        RealNameTimeHandler.getIntence().setRealName(false);
        RealNameTimeHandler.getIntence().destoryHandler();
        setAction(5);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginView.getIntence(activity).show();
            }
        });
    }

    //更新角色信息
    public void upRoleInfor(RoleInfo roleInfo){
        Log.e("string","upRoleInfor: " );
        if (!init){
            return;
        }
        if (!login){
            ToastUtils.showText(CommonUtils.getStringId(activity,"w668_qxdl"));
            return;
        }
        ToolsBeanUtils.getIntence().setRoleInfo(roleInfo);
        HttpUtils.postRoleInfor(activity);
    }

    //支付
    public void pay(HashMap<String, String> orderInfor){
        Log.e("string","pay: " );
        if (!init){
            ToastUtils.showText(CommonUtils.getStringId(activity,"w668_qxcsh"));
            return;
        }
        if (!login){
            ToastUtils.showText(CommonUtils.getStringId(activity,"w668_qxdl"));
            return;
        }
        RealNameTimeHandler.getIntence().payNow(orderInfor);
    }
    //微信登录
    public void wxLogin(){
        Log.e("string","wxLogin: " );
        if (!init){
            return;
        }
        WxUtil.getIntence().wxLogin();
    }

    /**
     * Action codes sent by this class: 1 init succeeded, 2 init failed, 3 auto-login succeeded, 5
     * logged out, 13 account switch, 15 real-name already done.
     */
    public void setAction(int action){
        Intent intent = new Intent(ToolsBeanUtils.getIntence().getCastName());
        intent.putExtra("action",action);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Defaults to AUTO and stores it when initSdk has not supplied an orientation.
     */
    public GameOrientation getOrientation(){
        if (this.gameOrientation == null) {
            this.gameOrientation = GameOrientation.AUTO;
        }
        return this.gameOrientation;
    }

    /**
     * Only logs the request and result codes; nothing is dispatched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.e("stringg","onActivityResult: requestCode="+requestCode+"  -----resultCode="+resultCode);
    }

}
