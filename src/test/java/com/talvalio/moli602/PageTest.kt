/*
 * Robolectric tests that drive MainActivity through the `_pl_android` JavaScript interface the way
 * the game page does, then check what reaches the page, the SDK's dialogs and the requests
 * recorded by Harness.server. Each test launches the game through Harness, calls an interface
 * method inside Harness.fromPage, types into the SDK's dialogs and polls with Harness.waitUntil
 * until the expected script, toast or request appears. The getters below resolve the activity,
 * interface and server afresh on each access, so they follow whatever controller the test last
 * assigned to c. tearDown passes that controller to Harness.finish.
 */
package com.talvalio.moli602

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.a602.game602sdk.Game602Sdk
import com.a602.game602sdk.utils.ToolsBeanUtils
import com.lzy.okgo.OkGo
import com.ma.s602.sdk.SDK602
import com.ma.s602.sdk.common.S6PayInfo
import com.ma.s602.sdk.connector.IPayCallback
import com.talvalio.moli602.webview.AndroidToJs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.time.Duration

/** The page's calls through `_pl_android`, carried out against the platform and the S602 SDK. */
@RunWith(RobolectricTestRunner::class)
class PageTest {
    /**
     * Assigned at the start of every test before any getter runs; a, js and vLogin read through it
     * on each access.
     */
    private lateinit var c: ActivityController<MainActivity>
    private val a get() = c.get()
    /**
     * Fetches the object registered on the game WebView under the name the page calls and casts it
     * to AndroidToJs, so the test calls the same instance the page would.
     */
    private val js get() = shadowOf(Harness.webView(a)).getJavascriptInterface("_pl_android") as AndroidToJs
    private val vLogin get() = a.findViewById<View>(R.id.v_login)
    private val server get() = Harness.server

    @After
    fun tearDown() = Harness.finish(c)

    /**
     * Returns the newest dialog that is still showing and contains the view id, which tells the
     * login, real-name, notice and pay dialogs apart. It gives null when no such dialog is
     * showing.
     */
    private fun dialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Matches recorded requests by their "METHOD path" prefix, so a path followed by a query
     * string still counts.
     */
    private fun count(prefix: String) = server.requests().count { it.startsWith(prefix) }
    /**
     * Returns the last javascript: URL run in the game WebView, or empty before any script, so
     * contains and matches can be called at any time.
     */
    private fun lastJs() = shadowOf(Harness.webView(a)).lastEvaluatedJavascript ?: ""
    private fun userId(): String = ToolsBeanUtils.getIntence().gameUserBean.user_id
    /**
     * Advances the main looper 100 ms five times, with a short real sleep between steps so
     * background requests can post their results. The tests use it before checking that something
     * did not happen, or before the next step.
     */
    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    /** Logs in in the SDK's login view, registering [name] first when [register]. */
    private fun logIn(name: String, register: Boolean) {
        Harness.waitUntil { dialog(R.id.tv_login_submit) != null }
        val d = dialog(R.id.tv_login_submit)!!
        if (register) d.findViewById<View>(R.id.tv_login_tab_register).performClick()
        d.type(R.id.et_login_account, name)
        d.type(R.id.et_login_password, "pw602")
        d.findViewById<View>(R.id.tv_login_submit).performClick()
    }

    /**
     * Gives "p" plus the last eight digits of nanoTime, e.g. 1234567890123 gives p67890123, so
     * each call yields an account the server has not seen.
     */
    private fun newName() = "p" + System.nanoTime() % 100000000

    /**
     * Leaves the activity logged in with a freshly registered account; it returns only once
     * setLoginMsg has reached the page.
     */
    private fun launchAndLogIn() {
        c = Harness.launchGame()
        Harness.fromPage { js.getLoginFunction() }
        logIn(newName(), true)
        Harness.waitUntil { lastJs().contains("setLoginMsg") }
    }

    @Test
    fun pageLoginHandsTheSlugAndTokenToThePageAndHandlesSameAndOtherAccounts() {
        c = Harness.launchGame()
        Harness.fromPage { js.getLoginFunction() }
        assertEquals(View.VISIBLE, vLogin.visibility)
        val name = newName()
        logIn(name, true)
        Harness.waitUntil { lastJs().contains("setLoginMsg") }
        val first = userId()
        // The whole script must match, e.g. user 1001 gives
        // javascript:setLoginMsg({"slug":"moli602_1001","token":"Bearer " followed by 32 hex
        // digits}).
        assertTrue(lastJs(), Regex("""javascript:setLoginMsg\(\{"slug":"moli602_$first","token":"Bearer [0-9a-f]{32}"\}\)""").matches(lastJs()))
        assertEquals(View.GONE, vLogin.visibility)

        // Logging in again with the same account only shows the same-account toast; the slug
        // request for that user is still counted once.
        Harness.fromPage { js.getLoginFunction() }
        logIn(name, false)
        Harness.waitUntil { ShadowToast.showedToast("登录了相同账号") }
        assertEquals(1, count("POST /publisher/sdk/v1/user/slug/$first"))

        // A different account reloads the page once instead of handing the new credentials
        // straight over.
        Harness.fromPage { js.getLoginFunction() }
        logIn(newName(), true)
        Harness.waitUntil { shadowOf(Harness.webView(a)).reloadInvocations == 1 }
        val second = userId()
        assertNotEquals(first, second)
        Harness.fromPage { js.getLoginFunction() } // the reloaded page asks again: the kept credentials log in directly
        assertEquals(View.GONE, vLogin.visibility)
        Harness.waitUntil { lastJs().contains("\"slug\":\"moli602_$second\"") }
        // Each user got exactly one slug request, so the direct login after the reload reused the
        // kept credentials rather than asking the platform again.
        assertEquals(listOf(1, 1), listOf(first, second).map { count("POST /publisher/sdk/v1/user/slug/$it") })
    }

    @Test
    fun pageLoginOfTheSameUserGoesThroughAfterAFailedPlatformLogin() {
        c = Harness.launchGame()
        var offline = true // the platform is unreachable for the first login
        // Rebuilds the OkGo client with an interceptor that fails only the first slug request with
        // IOException and passes every later request through.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            if (offline && chain.request().url().encodedPath().contains("/user/slug/")) { offline = false; throw IOException("offline") }
            chain.proceed(chain.request())
        }.build())
        Harness.fromPage { js.getLoginFunction() }
        val name = newName()
        logIn(name, true)
        // The failed request surfaces as a toast ending in the exception's message.
        Harness.waitUntil { ShadowToast.showedToast("请求失败:offline") }
        Harness.fromPage { js.getLoginFunction() }
        logIn(name, false)
        // The second login of the same name still reaches the page and is not turned away as the
        // same account.
        Harness.waitUntil { lastJs().contains("\"slug\":\"moli602_${userId()}\"") }
    }

    @Test
    fun pageLogoutLogsOutOfTheSdkAndStartsANewLogin() {
        launchAndLogIn()
        val actions = mutableListOf<Int>() // the SDK's broadcasts: 5 is its logout (an account switch would be 13)
        // Listens on the local broadcast action named by castName; the SDK's broadcasts carry
        // their kind in the int "action" extra.
        LocalBroadcastManager.getInstance(a).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, i: Intent) { actions += i.getIntExtra("action", 0) }
        }, IntentFilter(ToolsBeanUtils.getIntence().castName))
        Harness.fromPage { js.setLogoutFunction() }
        // Logout shows the login view at once; the next line waits for both the SDK's new login
        // dialog and its broadcast.
        assertEquals(View.VISIBLE, vLogin.visibility)
        Harness.waitUntil { dialog(R.id.tv_login_submit) != null && actions.isNotEmpty() }
        assertEquals(listOf(5), actions)
    }

    @Test
    fun pagePayMakesASignedPlatformOrderThenTheSdkPayInYuan() {
        launchAndLogIn()
        Harness.waitUntil { dialog(R.id.et_real_name) != null } // the new account is not verified yet
        dialog(R.id.et_real_name)!!.run {
            type(R.id.et_real_name, "张三")
            type(R.id.et_real_idcard, "110101199001011234")
            findViewById<View>(R.id.tv_real_name_submit).performClick()
        }
        // Waiting for the real-name dialog to close keeps it from being taken for a later dialog.
        Harness.waitUntil { dialog(R.id.et_real_name) == null }

        // A truncated JSON order is dropped: after settle, no order request has been made.
        Harness.fromPage { js.setOrderInfoFunction("{\"game_num\":\"G1\",") }
        settle()
        assertEquals(0, count("POST /publisher/sdk/v1/order"))
        Harness.fromPage { js.setOrderInfoFunction("""{"game_num":"G1","value":"600","props_name":"gem","callback_url":"http://cb","extend_data":"x",
            "server_id":"s1","server_name":"S1","role_id":"r1","role_name":"R","productID":3}""") }
        Harness.waitUntil { dialog(R.id.wv_pay_web) != null }
        val order = server.requests().single { it.startsWith("POST /publisher/sdk/v1/order") }
        // The order form carries value and game_num as given, plus a sign of 32 hex digits.
        assertTrue(order, order.contains("value=600") && order.contains("game_num=G1") && Regex("sign=[0-9a-f]{32}").containsMatchIn(order))
        val url = shadowOf(dialog(R.id.wv_pay_web)!!.findViewById<android.webkit.WebView>(R.id.wv_pay_web)).lastLoadedUrl
        // Reads the platform's order number (PO followed by digits) from game_sn in the URL of the
        // SDK pay page.
        val number = Regex("game_sn=(PO\\d+)").find(url)!!.groupValues[1]
        // The value is divided by 100 for the SDK, so 600 becomes 6. The "&" or end-of-URL check
        // means money=60 would not pass.
        assertTrue(url, url.contains("money=6&") || url.endsWith("money=6"))
        // ext carries the same order number, so the SDK's pay result can be tied back to the
        // platform order.
        assertTrue(url, url.contains("ext=$number"))

        // the SDK's result reaches the facade's pay callback: 12 (not paid) → not 5, 10 (paid) → 5
        val codes = mutableListOf<Int>()
        SDK602.getInstance().pay(a, S6PayInfo().apply { s6OrderId = number; payCallback = IPayCallback { codes += it.code } })
        // Closing the pay page without paying must report a code other than 5 to the callback
        // registered above.
        dialog(R.id.wv_pay_web)!!.findViewById<View>(R.id.iv_public_back).performClick()
        Harness.waitUntil { codes.isNotEmpty() }
        assertNotEquals(5, codes[0])
        Game602Sdk.getIntence().setAction(10)
        Harness.waitUntil { codes.size == 2 }
        assertEquals(5, codes[1])
    }

    @Test
    fun roleEventsGoToThePlatformAndTheFirstThreeToTheSdk() {
        launchAndLogIn()
        val role = """{"role_name":"R","role_id":"r1","role_power":"9","server_id":"s1","server_name":"S1","role_level":"2",
            "vip_level":"1","currency":"0","bind_currency":"0"}"""
        // Each call is a member reference on the same interface instance and gets the same role
        // JSON.
        val calls = listOf(js::setCreateRoleFunction, js::setRoleLoginFunction, js::setRoleLevelFunction, js::setVipLevelFunction)
        calls.forEachIndexed { i, call ->
            Harness.fromPage { call(role) }
            // After call i (counted from 0), the platform has i+1 role posts, and up_role_infor
            // has min(i+1, 3) requests. For example, after the fourth call there are 4 posts but
            // still 3 SDK requests.
            Harness.waitUntil { count("POST /publisher/sdk/v1/data/role") == i + 1 && count("GET /sdk/up_role_infor") == minOf(i + 1, 3) }
            settle()
        }
        val types = server.requests().filter { it.startsWith("POST /publisher/sdk/v1/data/role") }
            .map { Regex("type=(\\d)").find(it)!!.groupValues[1] }
        // These are the platform type codes in call order: create 1, role login 4, level 2, vip 3.
        assertEquals(listOf("1", "4", "2", "3"), types)
        assertEquals(3, count("GET /sdk/up_role_infor"))
    }

    @Test
    fun lifecycleReachesTheSdkFloatWindow() {
        launchAndLogIn()
        Harness.waitUntil { dialog(R.id.tv_dia_ok) != null && dialog(R.id.et_real_name) != null }
        ShadowDialog.getShownDialogs().toList().forEach { it.dismiss() } // notice and real-name closed: the ball shows
        shadowOf(Looper.getMainLooper()).idle()
        // The float ball is the badge's parent view.
        val ball = a.findViewById<View>(R.id.v_float_badge).parent as View
        assertEquals(View.VISIBLE, ball.visibility)
        // Pausing hides the ball and resuming shows it again.
        c.pause()
        assertEquals(View.GONE, ball.visibility)
        c.resume()
        assertEquals(View.VISIBLE, ball.visibility)
        RuntimeEnvironment.setQualifiers("+land")
        c.configurationChange(RuntimeEnvironment.getApplication().resources.configuration)
        // In landscape the ball's top margin is a third of the screen height, e.g. 480 pixels high
        // gives 160.
        assertEquals(a.resources.displayMetrics.heightPixels / 3, (ball.layoutParams as FrameLayout.LayoutParams).topMargin)
        c.pause().stop().restart() // back in the game, the unverified user is asked to verify again
        Harness.waitUntil { dialog(R.id.et_real_name) != null }
    }
}
