/*
 * Application object that stores a device-info string in private preferences at startup and shares
 * it through the static app reference, along with an activation flag and the game id from
 * config.ini. On Android Q and above it initialises the identifier library in attachBaseContext.
 * Then, in onCreate, it asks the library for the oaid, aaid and vaid. The info is written from the
 * listener when identifiers arrive, or with empty ones when initialisation returns one of the
 * listed failure codes. Below Q it is written at once with empty identifiers.
 */
package com.talvalio.moli602

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import com.bun.miitmdid.core.JLibrary
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier
import com.talvalio.moli602.bean.AndroidQ
import com.talvalio.moli602.util.DeviceUtils
import com.talvalio.moli602.util.readIniValue
import com.ma.s602.sdk.app.S6Application

/**
 * Preference keys for the stored device string and the activation flag.
 */
const val DEVICE_INFO_KEY = "deviceInfo"
const val IS_ACTIVATED_KEY = "ISACTIVE"

class MyApp : S6Application() {
    companion object {
        /**
         * Set in onCreate; reading it before then throws because it is lateinit.
         */
        @JvmStatic
        lateinit var app: MyApp
    }

    /**
     * Null until the identifier listener receives a non-null supplier; MainActivity uses empty
     * identifiers while it is null.
     */
    var androidQ: AndroidQ? = null

    /**
     * The preference file is opened on first access, not at construction.
     */
    val sp: SharedPreferences by lazy{ getSharedPreferences("moli", Context.MODE_PRIVATE)}

    override fun onCreate() {
        super.onCreate()
        app = this
        updateDeviceInfoWithUnknownPermissions()
    }


    /**
     * Returns an empty string when nothing has been stored; writes use apply, so they reach disk
     * asynchronously.
     */
    var deviceInfo: String?
        get() = sp.getString(DEVICE_INFO_KEY, "")
        set(value) = sp.edit().putString(DEVICE_INFO_KEY, value).apply()

    var isActivated: Boolean
        get() = sp.getBoolean(IS_ACTIVATED_KEY, false)
        set(it) = sp.edit().putBoolean(IS_ACTIVATED_KEY, it).apply()

    /**
     * Reads config.ini on every access, with no caching.
     */
    val gameId: String
        get() = readIniValue("config.ini", "gameID")

    /**
     * Update device info without runtime permission
     * Android Q needs identifier on update device info.
     */
    private fun updateDeviceInfoWithUnknownPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val errorCode =
                MdidSdkHelper.InitSdk(this, true, object : IIdentifierListener {
                    override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
                        // Without a supplier, neither androidQ nor the stored info is updated.
                        if (idSupplier == null) {
                            return
                        }
                        androidQ = AndroidQ();
                        androidQ?.apply {
                            this.setOaid(idSupplier.oaid);
                            this.setAaid(idSupplier.aaid);
                            this.setVaid(idSupplier.vaid);
                        }
                    writeDeviceInfoToSp(androidQ!!)
                }
            })
            // error codes returned by the MSA SDK initialisation
            when {
                // Except for the asynchronous-result code, each listed code writes the info with
                // empty identifiers; an unlisted code writes nothing.
                errorCode == 1008612 -> {
                    Log.e("TAG_DEVICE_ID","不支持的设备")
                    writeDeviceInfoToSp(AndroidQ("", "", ""))
                }
                errorCode == 1008613 -> {
                    Log.e("TAG_DEVICE_ID","加载配置文件出错")
                    writeDeviceInfoToSp(AndroidQ("", "", ""))
                }
                errorCode == 1008611 -> {
                    Log.e("TAG_DEVICE_ID","不支持的设备厂商")
                    writeDeviceInfoToSp(AndroidQ("", "", ""))
                }
                errorCode == 1008614 ->{
                    Log.e("TAG_DEVICE_ID","获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程")
                }
                errorCode == 1008615 ->{
                    Log.e("TAG_DEVICE_ID","反射调用出错")
                    writeDeviceInfoToSp(AndroidQ("", "", ""))
                }
            }
        } else {
            writeDeviceInfoToSp(AndroidQ("", "", ""))
        }
    }

    /**
     * Runs before onCreate, so on Q and above the entry call comes before MdidSdkHelper.InitSdk.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) JLibrary.InitEntry(base)
    }

    /**
     * Same conversion as MainActivity.writeDeviceInfoToSp; whichever of the two runs last decides
     * the stored value.
     */
    fun writeDeviceInfoToSp(androidQ: AndroidQ) {
        val json = DeviceUtils.getDeviceInfoJson(this, androidQ, gameId)
        Log.e("devicejson",json)
        val unicode = DeviceUtils.toUnicode(json, "UTF-8")  //UTF-8,GBK
        deviceInfo = unicode
    }
}
