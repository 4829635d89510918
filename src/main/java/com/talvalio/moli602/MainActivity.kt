/*
 * Hosts the game in a web view after a fixed launch chain: a 1.5 s logo fade, a runtime permission
 * check, HTTP client setup, SDK initialisation, a channel request, and only then the page load.
 * Each step starts the next from its callback, so the order cannot change. Device info must be in
 * preferences before OkGo gets its common headers, and OkGo must be initialised before the channel
 * request. Lifecycle, result, intent and configuration events are all forwarded to the sdk602
 * instance. The window is put back into immersive full screen when it gains focus and on each
 * touch-down.
 */
package com.talvalio.moli602

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.mibelix.platformh5sdk.webview.ShWebView
import com.mibelix.platformh5sdk.webview.showToast
import com.mibelix.platformh5sdk.webview.showToastLong
import com.talvalio.moli602.bean.AndroidQ
import com.talvalio.moli602.data.ChannelIniBean
import com.talvalio.moli602.http.JsonCallback
import com.talvalio.moli602.http.LzyResponse
import com.talvalio.moli602.http.PrintIntercepter
import com.talvalio.moli602.util.AndroidBug5497Workround
import com.talvalio.moli602.util.DeviceUtils
import com.talvalio.moli602.util.logE
import com.talvalio.moli602.util.readIniValue
import com.talvalio.moli602.widget.MLoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.ma.s602.sdk.GameSDK
import com.ma.s602.sdk.SDK602
import com.ma.s602.sdk.common.S6Result
import com.ma.s602.sdk.connector.IExitCallback
import com.ma.s602.sdk.connector.IExitSdk
import com.ma.s602.sdk.connector.IInitCallback
import java.util.logging.Level
import kotlinx.android.synthetic.main.activity_web.*
import okhttp3.OkHttpClient

class MainActivity : AppCompatActivity() {

    /**
     * Read from config.ini on first access, which happens in loadWebViewGame; later reads reuse
     * that value.
     */
    val url: String by lazy {
        readIniValue("config.ini", "gameAddress")
    }

    /**
     * Assigned only in loadWebViewGame, after a channel response with data; reading it before then
     * throws.
     */
    lateinit var shWebView: ShWebView

    /**
     * Fetched from SDK602.getInstance() on every access rather than kept in a field.
     */
    val sdk602: GameSDK
        get() = SDK602.getInstance()

    /**
     * Resolves to the application object that MyApp.onCreate assigns, so it is usable from this
     * activity's onCreate onward.
     */
    val myApp: MyApp
        get() = MyApp.app

    /**
     * Set by the first back press and cleared 2 s later; a second back press while it is true
     * starts the SDK exit.
     */
    var exit = false

    /**
     * Both permissions are checked and requested together under request code 1.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        AndroidBug5497Workround.assistActivity(this)
        // Fully transparent, so the layout behind the web view shows until the page draws.
        webView.setBackgroundColor(Color.parseColor("#00000000"))
        welcomeAnimationAndStartLaunchFlow()
    }

    /**
     * welcome animation and then check runtime permission flow.
     */
    private fun welcomeAnimationAndStartLaunchFlow() {
        // animate the logo transparency
        logo.alpha = 0f
        logo.animate().setDuration(1500).alpha(1f).start()
        // request permissions
        Handler(Looper.getMainLooper()).postDelayed({
            // The delay matches the 1500 ms fade, so the permission step starts once the logo is
            // fully shown.
            requestPermission()
        }, 1500)

    }

    /**
     * request runtime permission, then update the device info
     */
    fun requestPermission() {
        // Collects each permission's grant state; a single missing one hands the request to the
        // system instead of continuing here.
        val grants = IntArray(permissions.size)
        for (index in permissions.indices) {
            grants[index] = ContextCompat.checkSelfPermission(this, permissions[index])
        }
        //是否全部授权
        var isAllGranted = true;
        for (i in 0..permissions.size - 1) {
            if (grants[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        if (isAllGranted) {
            onPermissionGranted()
        } else {
            // Request code 1 must match the check in onRequestPermissionsResult, or the answer is
            // ignored there.
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }


    /**
     * This method is called when request permission callback
     */

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both branches call onPermissionGranted, so the launch continues whether the permissions
        // are granted or denied.
        if (requestCode == 1) {

            var isAllGranted = true;

            for (grant in grantResults) {

                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false
                }

            }

            if (isAllGranted) {
                onPermissionGranted()
            } else {
                onPermissionGranted()
            }
        }
    }

    private fun onPermissionGranted() {

        // Rewrites the device info with the identifiers MyApp collected, or with three empty ones
        // if its listener has not set them yet; this must happen before the Info header below
        // reads myApp.deviceInfo.
        writeDeviceInfoToSp(myApp.androidQ ?: AndroidQ("", "", ""))
        val builder = OkHttpClient.Builder()

        // The custom interceptor is added first, then the body-level logger, so they run in that
        // order.
        builder.addInterceptor(PrintIntercepter())
        /**
         * 控制台下面logcat 输出数据
         */
        val loggingInterceptor = HttpLoggingInterceptor("HttpManagerOkGo")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO)
        //添加拦截器
        builder.addInterceptor(loggingInterceptor)
        // OkGo must be bound to this client before launchGame issues its channel request.
        OkGo.getInstance().init(myApp).setOkHttpClient(builder.build())
        // These headers go on every later OkGo request; the Info value is read once here, so later
        // changes to deviceInfo do not reach them.
        OkGo.getInstance().addCommonHeaders(HttpHeaders("Accept", "application/json"))
            .addCommonHeaders(
                HttpHeaders(
                    "Info", myApp.deviceInfo
                )
            )
        launchGame()
    }

    /**
     * Builds the device JSON from the identifiers and game id, converts it with
     * DeviceUtils.toUnicode, and stores the result in preferences, replacing what MyApp wrote.
     */
    fun writeDeviceInfoToSp(androidQ: AndroidQ) {
        val json = DeviceUtils.getDeviceInfoJson(myApp, androidQ, myApp.gameId)
        Log.e("devicejson", json)
        val unicode = DeviceUtils.toUnicode(json, "UTF-8")
        Log.e("deviceUNICODE", unicode)
        myApp.deviceInfo = unicode
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun launchGame() {
        // Only result code 4 proceeds to the channel request; any other code shows a toast and
        // finishes the activity.
        sdk602.onCreate(this, false, object : IInitCallback {
            override fun onFinished(res: S6Result) {
                if (res.code == 4) {
                    // show a progress dialog to render web content
                    showProgress("")
                    // The channel endpoint is the platformApi value from config.ini plus a fixed
                    // path.
                    val channelUrl =
                        readIniValue("config.ini", "platformApi") + "/publisher/sdk/v1/channel"
                    OkGo.get<LzyResponse<ChannelIniBean>>(channelUrl)
                        .tag(channelUrl)
                        .execute(object : JsonCallback<LzyResponse<ChannelIniBean>>() {
                            override fun onSuccess(response: Response<LzyResponse<ChannelIniBean>>?) {
                                val channelIniJson = response?.body()?.data
                                // With a null body or null data the overlay stays and no game
                                // loads; the dialog still closes in onFinish.
                                channelIniJson?.let { it ->
                                    val paramsBean = it.params
                                    val appId = paramsBean.app_id
                                    val slug = it.slug
                                    // Hides the overlay layout before the web view starts loading.
                                    findViewById<RelativeLayout>(R.id.view_to_be_animated).visibility = View.GONE
                                    loadWebViewGame()
                                }
                            }

                            override fun onFinish() {
                                super.onFinish()
                                hideProgress()
                            }

                            override fun onError(errorMsg: String?, code: Int) {
                                super.onError(errorMsg, code)
                                errorMsg?.let {
                                    logE("$it" + "fuckfuck")
                                }
                                // A failed channel request ends the activity, and onDestroy then
                                // ends the process.
                                showToastLong("请检查网络连接并重启游戏")
                                this@MainActivity.finish()
                            }
                        })
                } else {
                    showToastLong("sdk602初始化失败")
                    this@MainActivity.finish()
                }
            }
        })
    }

    fun loadWebViewGame() {
        // Builds the web view wrapper for the configured address, handing it the placeholder image
        // and the layout's web view.
        shWebView = ShWebView.Builder().url(url).addIvPlaceholder(iv_placeholder).webView(webView).build()
    }

    override fun onStart() {
        super.onStart()
        sdk602.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        sdk602.onStop(this)
    }

    override fun onResume() {
        super.onResume()
        sdk602.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        sdk602.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        sdk602.onDestroy(this)
        // Ends the whole process right after the SDK is told of the destroy.
        System.exit(0)
    }

    override fun onRestart() {
        super.onRestart()
        sdk602.onRestart(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        sdk602.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        sdk602.onNewIntent(this, intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        sdk602.onConfigurationChanged(newConfig)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // Full screen is reapplied on every touch-down, before the event is dispatched
            // normally.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                fullScreen()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Immersive-sticky flag set used from KitKat (API 19) on; APIs 12 to 18 get only
     * hide-navigation and full-screen.
     */
    val FLAGS_FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            fullScreen()
        }
    }

    /**
     * set fullscreen
     */
    private fun fullScreen() {
        val window = window
        if (window != null) {
            // Example: API 17 falls in the 12 to 18 range and takes the else branch; API 30 passes
            // both checks and gets FLAGS_FULLSCREEN; API 10 passes the outer check but fails the
            // KitKat check, so nothing is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val decorView = window.decorView
                    decorView.systemUiVisibility = FLAGS_FULLSCREEN
                }
            } else {
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 0 s shows the toast; another at 1.5 s goes to sdk602.onExit; a
            // press at 2.5 s only shows the toast again, because the flag was reset at 2 s.
            if (!exit) {
                exit = true
                showToast("再按一次退出程序")
                Handler(Looper.getMainLooper()).postDelayed({ exit = false }, 2000)
            } else {
                sdk602.onExit(this, object : IExitCallback {
                    override fun onExit(isExist: Boolean) {
                        if (isExist) {
                            finish()
                            // The process ends only when the SDK reports isExist as true;
                            // otherwise the app stays open.
                            System.exit(0)
                        }
                    }

                    override fun onNoExiterProvide(iExitSdk: IExitSdk) {
                        //计费SDK不提供退出功能时
                        finish()
                        System.exit(0)
                    }
                })
            }
            // Returning false without calling super keeps the default back handling from closing
            // the activity.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * show progress dialog
     */
    fun showProgress(msg: String?) {
        // MLoadingDialog.dismiss takes no instance, so hideProgress needs no reference to the
        // dialog shown here.
        MLoadingDialog.show(this, msg)
    }

    /**
     * hide progress dialog
     */
    fun hideProgress() {
        MLoadingDialog.dismiss()
    }
}
