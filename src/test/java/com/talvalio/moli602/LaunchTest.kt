/*
 * Robolectric tests of the app's launch. They cover launching with permissions denied, a
 * config.ini with no game name or with an unreachable platform, logins through the QueueUser
 * channel, and the device info string. config lays a zipped assets/config.ini over the packaged
 * assets through addAssetPath and keeps the previous asset list in saved; tearDown puts that list
 * back before finishing the activity, so the changed file does not leak into later tests.
 */
package com.talvalio.moli602

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ApkAssets
import android.content.res.AssetManager
import android.os.Looper
import android.view.View
import com.bun.miitmdid.core.MdidSdkHelper
import com.lzy.okgo.OkGo
import com.ma.s602.sdk.entiy.S6User
import com.talvalio.moli602.bean.SlugBean
import com.talvalio.moli602.channel.QueueUser
import com.talvalio.moli602.channel.Result
import com.talvalio.moli602.webview.AndroidToJs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private var c: ActivityController<MainActivity>? = null
    /**
     * The asset manager and its asset list as they were before config changed them; null when the
     * test left the assets alone.
     */
    private var saved: Pair<AssetManager, Array<ApkAssets>>? = null

    @After
    fun tearDown() {
        saved?.let { it.first.setApkAssets(it.second, true) }
        c?.let(Harness::finish)
    }

    /** A config.ini with [key] changed (null: removed) laid over the packaged one, as a build with that file would have. */
    private fun config(ctx: Context, key: String, value: String?) {
        // Keeps the packaged lines except any that set this key; a new key=value line is added
        // unless value is null.
        val lines = ctx.assets.open("config.ini").reader().readLines().filter { !it.startsWith("$key=") }
        // Written as a temporary .apk zip so that addAssetPath accepts it as an asset source
        // containing assets/config.ini.
        val f = File.createTempFile("config", ".apk").apply { deleteOnExit() }
        ZipOutputStream(f.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/config.ini"))
            it.write((lines + listOfNotNull(value?.let { v -> "$key=$v" })).joinToString("\n").toByteArray())
        }
        // Saved before the path is added; tearDown hands this array back to setApkAssets.
        saved = ctx.assets to ctx.assets.apkAssets
        ctx.assets.addAssetPath(f.path)
    }

    @Test
    fun launchGoesOnWithPermissionsDeniedAndLoadsTheGame() {
        val server = Harness.server
        c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c!!.get()
        // 1.5 seconds of looper time let the logo reach full alpha and the permission request be
        // made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(1f, a.findViewById<View>(R.id.logo).alpha)
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        Harness.grantAll() // the SDK's own request is not part of this test
        // Every requested permission is answered as denied; the launch must carry on regardless.
        a.onRequestPermissionsResult(1, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        Harness.waitUntil { shadowOf(Harness.webView(a)).lastLoadedUrl != null }
        assertEquals("http://127.0.0.1:18602/game/index.html", shadowOf(Harness.webView(a)).lastLoadedUrl)
        assertTrue(shadowOf(Harness.webView(a)).getJavascriptInterface("_pl_android") is AndroidToJs)
        assertEquals(View.GONE, a.findViewById<View>(R.id.view_to_be_animated).visibility)
        val req = server.requests()
        assertTrue(req.any { it.startsWith("POST /sdk/sdk_init_url") })
        // The launch reached both the SDK init and the platform's channel endpoint.
        assertTrue(req.any { it.startsWith("GET /publisher/sdk/v1/channel") })
        assertTrue(MyApp.app.deviceInfo!!.contains("\"game_id\":\"1001\""))
        // OkGo's common headers carry the same device info string that MyApp holds.
        assertEquals(mapOf("Accept" to "application/json", "Info" to MyApp.app.deviceInfo), OkGo.getInstance().commonHeaders.headersMap)
    }

    /**
     * A failed launch shows the given toast, finishes the activity and never loads the game page.
     */
    private fun launchFails(toast: String) {
        Harness.waitUntil { ShadowToast.getTextOfLatestToast() == toast }
        assertTrue(c!!.get().isFinishing)
        assertTrue(shadowOf(Harness.webView(c!!.get())).lastLoadedUrl == null)
    }

    @Test
    fun sdkInitRefusedWithoutGameNameFinishes() {
        c = Harness.launch()
        // The config change comes after setup, while the launch flow is still waiting on the
        // looper that launchFails then pumps.
        config(c!!.get(), "gameName", null)
        launchFails("sdk602初始化失败")
    }

    @Test
    fun platformUnreachableFinishes() {
        c = Harness.launch()
        // An unreachable platform address ends the launch with the network toast.
        config(c!!.get(), "platformApi", "http://127.0.0.1:9")
        launchFails("请检查网络连接并重启游戏")
    }

    /**
     * Registers directly on the server's register path with OkHttp, bypassing the SDK, and builds
     * the S6User from the returned user_id and login_token.
     */
    private fun register(name: String): S6User {
        val body = FormBody.Builder().add("user_name", name).add("password", "pw602").build()
        val res = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:18602/sdk/regest_url").post(body).build()).execute()
        val d = JSONObject(res.body()!!.string()).getJSONObject("data")
        return S6User(d.getString("user_id"), d.getString("login_token"))
    }

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    @Test
    fun queueUserLogsInEachNewUserOnce() {
        Harness.server
        val (a, b) = register("qa${System.nanoTime()}") to register("qb${System.nanoTime()}")
        val q = QueueUser()
        val got = mutableListOf<Result<SlugBean>>()
        // Unconfined runs the collector in the caller's thread until it first suspends, so each
        // result is appended to got as it is emitted.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { q.userFlow.collect { got += it } }
        fun send(u: S6User, n: Int) {
            q.channel.trySend(u)
            // trySend does not suspend; the wait is on the total number of results collected so
            // far.
            Harness.waitUntil { got.size >= n }
        }
        send(a, 2)
        // a's first login gives Loading then Success; sending an equal user again adds nothing, so
        // the count stays at 2.
        send(S6User(a.userId, a.token), 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        q.channel.trySend(b) // two users at once: a's login cancels b's, which reports nothing more
        // After b and then a are sent, the total of 5 is Loading, Loading, then Success for a,
        // with nothing more from the cancelled b.
        send(a, 5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(Result.Loading, got[0])
        // The slug is the prefix moli602_ followed by the user id.
        assertEquals("moli602_" + a.userId, (got[1] as Result.Success).data.slug)
        assertEquals(listOf(Result.Loading, Result.Loading), got.subList(2, 4))
        assertEquals(5, got.size)
        assertEquals("moli602_" + a.userId, (got[4] as Result.Success).data.slug)
        send(S6User(b.userId, a.token), 7) // a login the platform refuses
        // b's id paired with a's token is refused, giving Loading and then an Error at index 6
        // that carries the server's message.
        assertEquals("auth_info is not a login the SDK server issued for user " + b.userId, (got[6] as Result.Error).error.message)
        // With the platform address unreachable, b's next login ends in an Error at index 8.
        config(MyApp.app, "platformApi", "http://127.0.0.1:9")
        send(b, 9)
        assertTrue(got[8] is Result.Error)
        job.cancel()
    }

    @Test
    fun deviceInfoHoldsTheDeliveredIdsOrEmptyOnesOnFailure() {
        // Idling lets the id service deliver its ids into MyApp's device info.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MyApp.app.deviceInfo!!.contains("\"oaid\":\"oaid-"))
        try {
            MdidSdkHelper.result = 1008612
            // A non-default result code makes the id service fail; running onCreate again rebuilds
            // the device info with empty oaid, aaid and vaid but the same game id, and the finally
            // block restores the default.
            MyApp.app.onCreate()
            val info = MyApp.app.deviceInfo!!
            assertTrue(info.contains("\"oaid\":\"\",\"aaid\":\"\",\"vaid\":\"\",\"game_id\":\"1001\""))
        } finally {
            MdidSdkHelper.result = MdidSdkHelper.INIT_ERROR_RESULT_DELAY
        }
    }
}
