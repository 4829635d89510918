/*
 * Holds the device and game values the SDK reports for statistics, all stored as strings. A
 * Statistic is also the argument to the native getStatisticSign in JniObject. Fields start as
 * empty strings, and setters store whatever they receive, including null. Most getters replace a
 * null with "" before returning it, so callers reading those fields get a non-null string. The
 * client type has no setter and keeps its initial value.
 */
package com.a602.game602sdk.bean;

import android.text.TextUtils;

public class Statistic {

    /**
     * 是否第一次进入游戏
     */
    private String is_first = "";
    /**
     * 玩家uid
     */
    private String uid = "";
    /**
     * 玩家suid
     */
    private String suid = "";
    /**
     * 平台游戏id
     */
    private String gameid = "";
    /**
     * 被统计的游戏名字
     */
    private String gameName = "";
    /**
     * 设备唯一id
     */
    private String deviceId = "";
    /**
     * 游戏版本
     */
    private String version = "";
    /**
     * 游戏包名
     */
    private String package_name = "";
    /**
     * android mac
     */
    private String androidMac = "";
    /**
     * android IMEI
     */
    private String androidIMEI = "";
    /**
     * android_id
     */
    private String androidId = "";
    /**
     * 客户端类型（1-安卓）
     */
    private String client_type = "1";
    /**
     * 签名
     */
    private String signature = "";
    /**
     * 分辨率
     * eg: 1920x1080
     */
    private String resolution = "";
    /**
     * 设备dpi
     * eg:420
     */
    private String dpi = "";

    /**
     * 推送id
     */
    private String deviceToken = "";

    /**
     * 推广者ID
     */
    private String promote_id = "";

    /**
     * Has no descriptive comment of its own; its getter checks only for null, like getPromote_id.
     */
    private String game_package_id = "";


    /**
     * These four values start empty, but their getters return them unchanged, so a null passed to
     * a setter comes back as null.
     */
    private String ttDid = "";
    private String ttIid = "";
    private String ttSSid = "";
    private String oaid="";

    public String getAndroidIMEI() {
        // TextUtils.isEmpty is true for both null and "", so the net effect is to turn a null
        // stored by setAndroidIMEI into "" and keep it in the field; the other normalizing getters
        // follow the same pattern.
        if (TextUtils.isEmpty(androidIMEI)) androidIMEI = "";
        return androidIMEI;
    }

    public String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) androidId = "";
        return androidId;
    }

    public String getAndroidMac() {
        if (TextUtils.isEmpty(androidMac)) androidMac = "";
        return androidMac;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) deviceId = "";
        return deviceId;
    }

    /**
     * Returned as stored: there is no null check, so a null given to setDeviceToken is passed on
     * to the caller.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDpi() {
        if (TextUtils.isEmpty(dpi)) dpi = "";
        return dpi;
    }

    public String getGameName() {
        if (TextUtils.isEmpty(gameName)) gameName = "";
        return gameName;
    }

    public String getGame_package_id() {
        // Checks only for null; the result matches the isEmpty form used elsewhere, because an
        // empty value comes back as "" either way.
        if (game_package_id == null) game_package_id = "";
        return game_package_id;
    }

    public String getGameid() {
        if (TextUtils.isEmpty(gameid)) gameid = "";
        return gameid;
    }

    public String getIs_first() {
        if (TextUtils.isEmpty(is_first)) is_first = "";
        return is_first;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Returns client_type, which no setter in this class writes, so it keeps its initial "1".
     */
    public String getOs() {
        return client_type;
    }

    /**
     * Returned without the null check that gameid or version get.
     */
    public String getPackage_name() {
        return package_name;
    }

    public String getPromote_id() {
        if (promote_id == null) promote_id = "";
        return promote_id;
    }

    public String getResolution() {
        if (TextUtils.isEmpty(resolution)) resolution = "";
        return resolution;
    }

    public String getSignature() {
        if (TextUtils.isEmpty(signature)) signature = "";
        return signature;
    }

    public String getSuid() {
        if (TextUtils.isEmpty(suid)) suid = "";
        return suid;
    }

    public String getTtDid() {
        return ttDid;
    }

    public String getTtIid() {
        return ttIid;
    }

    public String getTtSSid() {
        return ttSSid;
    }

    public String getUid() {
        if (TextUtils.isEmpty(uid)) uid = "";
        return uid;
    }

    public String getVersion() {
        if (TextUtils.isEmpty(version)) version = "";
        return version;
    }

    /**
     * Setters store their argument as given, null included; replacing null happens only when a
     * checking getter is later called.
     */
    public void setAndroidIMEI(String androidIMEI) {
        this.androidIMEI = androidIMEI;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidMac(String androidMac) {
        this.androidMac = androidMac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGame_package_id(String game_package_id) {
        this.game_package_id = game_package_id;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPromote_id(String promote_id) {
        this.promote_id = promote_id;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setTtDid(String ttDid) {
        this.ttDid = ttDid;
    }

    public void setTtIid(String ttIid) {
        this.ttIid = ttIid;
    }

    public void setTtSSid(String ttSSid) {
        this.ttSSid = ttSSid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints only the fields from is_first through dpi; deviceToken, promote_id,
        // game_package_id, the three tt values and oaid are left out. Fields are read directly
        // rather than through the getters, so a null stored by a setter prints as null.
        return "Statistic{" +
                "is_first='" + is_first + '\'' +
                ", uid='" + uid + '\'' +
                ", suid='" + suid + '\'' +
                ", gameid='" + gameid + '\'' +
                ", gameName='" + gameName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", version='" + version + '\'' +
                ", package_name='" + package_name + '\'' +
                ", androidMac='" + androidMac + '\'' +
                ", androidIMEI='" + androidIMEI + '\'' +
                ", androidId='" + androidId + '\'' +
                ", client_type='" + client_type + '\'' +
                ", signature='" + signature + '\'' +
                ", resolution='" + resolution + '\'' +
                ", dpi='" + dpi + '\'' +
                '}';
    }
}
