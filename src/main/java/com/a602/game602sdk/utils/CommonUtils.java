/*
 * Static helpers for the SDK: settings read from assets/config.ini, resource ids looked up by name
 * at run time, device facts for statistics (IMEI, MAC, ANDROID_ID, a kept device id, OAID, screen
 * size), clipboard, installed-app and network checks, and the request signature. Several getters
 * give "" rather than null when a value cannot be had, so callers can concatenate the results
 * directly. The public static fields hold no logic here; they are plain mutable state open to any
 * code in the process.
 */
package com.a602.game602sdk.utils;

import com.talvalio.moli602.util.ContextExtKt;
import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.a602.game602sdk.Game602Application;
import com.a602.game602sdk.bean.FlaotIconListBean;
import com.a602.game602sdk.jsbridge.JniObject;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public class CommonUtils {

    public static boolean coloseHandler = false;
    public static boolean WebViewGoBackFlag = false;
    public static boolean isHbFanLi = false;
    public static int FLOAT_VIEW_LOCATION = 0;
    public static int CHILD_SHOW = 0;
    public static FlaotIconListBean.DataBeanX iconJson;

    /** A value from assets/config.ini, the one settings file that the app reads too; "" when absent. */
    public static String readIniValue(Context context, String key) {
        return ContextExtKt.readIniValue(context, "config.ini", key);
    }

    public static String getGameAppID(Activity activity) {
        return readIniValue(activity, "gameID");
    }

    public static String getGameAppName(Activity activity) {
        return readIniValue(activity, "gameName");
    }

    public static String getPromoteId(Activity activity) {
        return readIniValue(activity, "promoteId");
    }

    public static String getGamePackageId() {
        return readIniValue(Game602Application.application, "packageId");
    }

    /** Channel "uid#suid" from config.ini key channel. */
    public static String getChannelByFile(Activity activity) {
        return readIniValue(activity, "channel");
    }

    // ---------------------------------------------------------------- resources by name
    /** The text of the string resource with this name, "" when there is none. */
    public static String getStringId(Context context, String name) {
        // getIdentifier returns 0 when no string of that name exists in this package, and that
        // case maps to "" instead of passing 0 to getString, which would throw.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * Like getVId and getStyleId, this returns 0 for an unknown name and hands that 0 to the
     * caller unchanged.
     */
    public static int getLyoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getVId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    // ---------------------------------------------------------------- device facts
    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public static String getWifiMACAddress(Activity activity) {
        try {
            // Uses the application context for WifiManager; a missing service, no connection info
            // or a null address each give "", and a SecurityException gives "" as well.
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMEI(Activity activity) {
        // The permission is checked up front so the denied case returns "" without calling into
        // TelephonyManager.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Android 10+ gives the IMEI only to privileged apps.
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // ANDROID_ID can come back null, so it is normalised to "" like the other getters.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getScreenDpi(Activity activity) {
        // densityDpi as text, e.g. a density of 480 gives "480".
        return String.valueOf(activity.getResources().getDisplayMetrics().densityDpi);
    }

    /** "WxH" of the whole display, e.g. "1080x1920". */
    public static String getScreenSize(Activity activity) {
        DisplayMetrics dm = realMetrics(activity);
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** True for tall (18.9:9 and longer) displays. */
    public static boolean isAllScreenDevice(Activity activity) {
        DisplayMetrics dm = realMetrics(activity);
        // The ratio is long side over short side, so orientation does not matter. Example:
        // 1080x2340 gives 2340/1080 = 2.17, true; 1080x1920 gives 1.78, false. The shortSide > 0
        // test keeps a zero-size display from counting as tall.
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, unlike getMetrics, so the size is that of
        // the full physical display.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /** The kept device id (FileUtils), or ANDROID_ID when it cannot be kept. */
    public static String getDeviceIdXy9(Context context) {
        // Prefers the id kept in the files dir; FileUtils gives "" when it cannot read or write
        // that file, and only then is ANDROID_ID used.
        String id = FileUtils.readMyOnlyDeviceId(context);
        return TextUtils.isEmpty(id) ? getAndroidId(context) : id;
    }

    /** Fills the statistic's OAID from the device-id service when it is still empty. */
    public static void getOadi(Context context) {
        // Returns early when an OAID is already set, so repeated calls do not start the lookup
        // again. The statistic must be set beforehand, since getStatistic() is dereferenced here.
        if (!TextUtils.isEmpty(ToolsBeanUtils.getIntence().getStatistic().getOaid())) {
            return;
        }
        // The OAID is stored only from inside the listener; a null supplier or an empty OAID
        // leaves the statistic unchanged.
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (idSupplier == null || TextUtils.isEmpty(idSupplier.getOAID())) {
                    return;
                }
                ToolsBeanUtils.getIntence().getStatistic().setOaid(idSupplier.getOAID());
            }
        });
    }

    /** Hides Android 9's "detected problems with API compatibility" dialog. */
    public static void closeAndroidPDialog() {
        try {
            // Reflection on the hidden ActivityThread: the static currentActivityThread() supplies
            // the instance (invoked with a null target), and setting its mHiddenApiWarningShown
            // field to true marks the warning as already shown. Any failure, such as the field
            // missing on other Android versions, is only logged.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current.invoke(null), true);
        } catch (Exception e) {
            Log.e("CommonUtils", "closeAndroidPDialog: " + e);
        }
    }

    // ---------------------------------------------------------------- other apps, clipboard, network
    public static boolean copytText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "s602" is only the clip's label; the text is what gets pasted. The method returns true
        // unconditionally.
        cm.setPrimaryClip(ClipData.newPlainText("s602", text));
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Existence test only: flags 0 asks for no extra package details, and
            // NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens WeChat when it is installed. */
    public static void toWeChatScan(Activity activity) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // entry, and then nothing happens. NEW_TASK lets WeChat start in its own task.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * MD5 of the map without "sign", keys sorted, "k=v" joined with "&", followed by the key from
     * the native library. The native stand-in gives "", so a server's sign cannot match without the
     * real library.
     */
    public static String getSignAd(Map<String, String> map) {
        // The TreeMap copy sorts keys in natural string order and leaves the caller's map
        // unchanged. Example: {b=2, a=1, sign=x} becomes "a=1&b=2" followed by the native key, and
        // that string is hashed.
        TreeMap<String, String> sorted = new TreeMap<>(map);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // The separator goes before every pair but the first, so there is no leading or
            // trailing "&".
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(JniObject.stringFromJNI());
        return MD5Util.MD5(sb.toString());
    }
}
