package com.talvalio.moli602

import android.Manifest
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.webkit.WebView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/** Shared by the tests and StartApp: the stand-in servers, the launch as a device does it, and exits caught. */
object Harness {
    val server: StandInServer by lazy { StandInServer.start(18602) }
    val exits = mutableListOf<Int>()

    init {
        // MainActivity ends the process with System.exit; the test JVM records it instead.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                if (Thread.currentThread().stackTrace.none { it.className.startsWith("com.talvalio.moli602.MainActivity") }) return
                exits.add(status)
                throw SecurityException("System.exit($status)")
            }
            override fun checkPermission(perm: java.security.Permission?) {}
        })
    }

    fun grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CALL_PHONE)
    }

    /** Runs the main looper (and its clock) until [done] holds; fails after [seconds]. */
    fun waitUntil(seconds: Long = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Starts MainActivity with the stand-in servers up and every permission granted. */
    fun launch(): ActivityController<MainActivity> {
        server
        grantAll()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    fun webView(activity: MainActivity): WebView = activity.findViewById(R.id.webView)

    /** Makes a page's `_pl_android` call as a device does, on WebView's JavaBridge thread (a Looper, not the UI thread); then runs the UI thread. */
    fun fromPage(call: () -> Unit) {
        val bridge = HandlerThread("JavaBridge").apply { start() }
        try {
            val task = FutureTask(call, Unit)
            Handler(bridge.looper).post(task)
            task.get(15, TimeUnit.SECONDS)
        } finally {
            bridge.quitSafely()
        }
        shadowOf(Looper.getMainLooper()).idle() // what the call posted to the UI thread
    }

    /** Launches and runs the launch flow until the WebView has been given the game page. */
    fun launchGame(): ActivityController<MainActivity> {
        val controller = launch()
        waitUntil { shadowOf(webView(controller.get())).lastLoadedUrl != null }
        return controller
    }

    /** Ends a test's app so the next test in the class starts clean: dialogs closed, activity destroyed. */
    fun finish(controller: ActivityController<MainActivity>) {
        ShadowDialog.getShownDialogs().toList().forEach { it.dismiss() }
        try {
            controller.pause().stop().destroy()
        } catch (e: SecurityException) {
            // MainActivity.onDestroy ends the process
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
