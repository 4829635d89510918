/*
 * Robolectric tests that drive the real SDK classes against the Harness server on port 18602. They
 * check four things: NetServer's lock callback for each request outcome, the order of saved
 * accounts, the choice between password login and token login, how getOadi fills the oaid, and
 * which broadcasts askOrder sends. Each test starts an SDK call and then pumps the main looper
 * through Harness.waitUntil or settle until the asynchronous result has been delivered. Tests that
 * launch the game pass the controller to Harness.finish in a finally block, so dialogs and the
 * activity do not carry over into the next test.
 */
package com.a602.game602sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.support.v4.content.LocalBroadcastManager
import com.a602.game602sdk.bean.InitBean
import com.a602.game602sdk.bean.Statistic
import com.a602.game602sdk.interf.HttpCallBackListener
import com.a602.game602sdk.interf.OnLoginBackListener
import com.a602.game602sdk.servers.NetServer
import com.a602.game602sdk.utils.CommonUtils
import com.a602.game602sdk.utils.HttpUtils
import com.a602.game602sdk.utils.SqlLiteUtils
import com.a602.game602sdk.utils.ToolsBeanUtils
import com.a602.game602sdk.utils.UrlUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.talvalio.moli602.Harness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SdkRulesTest {
    /**
     * The sleep comes first so background network threads can post their results; idle then drains
     * whatever the main looper holds at that moment.
     */
    private fun settle(ms: Long) { Thread.sleep(ms); shadowOf(Looper.getMainLooper()).idle() }

    /** Runs one request; returns its callbacks, sorted, once its lock has opened and the looper had time for more. */
    private fun request(url: String, cancel: Boolean = false): List<String> {
        // Callbacks are collected as tags instead of being asserted one by one, so a second lock
        // or a duplicate result shows up as an extra entry in the returned list.
        val got = mutableListOf<String>()
        NetServer.postString(url, Any(), InitBean::class.java, null, object : HttpCallBackListener {
            override fun onLockOpen() { got.add("lock") }
            override fun onError(errorCode: String, msg: String?) { got.add("error $errorCode") }
            override fun onSucsess(obj: Any?) { got.add("ok " + (obj as InitBean?)?.errno) }
        }, false)
        // Closing right after posting gives the cancel case, where the test expects only the lock
        // callback, with neither success nor error.
        if (cancel) NetServer.getIntence().close(null)
        Harness.waitUntil { "lock" in got }
        // Waiting for the lock alone is not enough; the extra 300 ms lets a late success, error or
        // second lock still arrive before the list is returned.
        settle(300)
        // Sorting removes callback order from the comparison, so a lock followed by a 404 error
        // comes back as "error 404", "lock", because "e" sorts before "l".
        return got.sorted()
    }

    @Test
    fun netServerOpensTheLockOnceOnEveryOutcome() {
        // Touching the lazy server starts it; the ServerSocket is bound and closed at once, so its
        // port is known and refuses connections.
        Harness.server
        val closed = ServerSocket(0).use { it.localPort }
        // The init URL parses with errno 0; the game page answers but has no errno, so it reads
        // null; a missing path gives its status code; a refused port and an unparsable URL both
        // give -1. Each list holds exactly one lock.
        assertEquals(listOf("lock", "ok 0"), request(UrlUtils.SDK_INIT_URL))
        assertEquals(listOf("lock", "ok null"), request("http://127.0.0.1:18602/game/index.html"))
        assertEquals(listOf("error 404", "lock"), request("http://127.0.0.1:18602/none"))
        assertEquals(listOf("error -1", "lock"), request("http://127.0.0.1:$closed/"))
        assertEquals(listOf("error -1", "lock"), request("not a url"))
        assertEquals(listOf("lock"), request(UrlUtils.SDK_INIT_URL, cancel = true))
    }

    @Test
    fun reLoginMovesTheSavedAccountToTheTopOnce() {
        val controller = Harness.launchGame()
        try {
            val activity = controller.get()
            // Blocks on the listener flag while waitUntil pumps the looper; registering and
            // logging in use different HttpUtils calls with the same map.
            fun login(name: String, register: Boolean) {
                var done = false
                val map = hashMapOf("mobile" to name, "password" to "pw602")
                val l = OnLoginBackListener { done = true }
                if (register) HttpUtils.postRegister(activity, map, l) else HttpUtils.postAccountLogin(activity, map, l)
                Harness.waitUntil { done }
            }
            login("kim_a", true)
            login("kim_b", true)
            login("kim_a", false) // its password: the server's password login
            // kim_a logs in again after kim_b was saved, so the query shows kim_a moved to the
            // front and stored only once.
            assertEquals(listOf("kim_a", "kim_b"), SqlLiteUtils.getIntence().queryAll(activity).map { it.user_name })
            // Counts logged request lines by path prefix, which tells the test which login
            // endpoint each call reached.
            fun count(op: String) = Harness.server.requests().count { it.startsWith("POST /sdk/$op") }
            // So far there has been no token login and exactly one password login, made by the
            // third call.
            assertEquals(listOf(0, 1), listOf(count("fast_login_url"), count("password_login_url")))
            // the saved user id in the password field: the saved session's token login
            val id = SqlLiteUtils.getIntence().queryAll(activity)[0].user_id
            // The listener is left empty because completion is detected through the fast_login_url
            // count in the server log.
            HttpUtils.postAccountLogin(activity, hashMapOf("mobile" to "kim_a", "password" to id)) { }
            Harness.waitUntil { count("fast_login_url") == 1 }
            // The password-login count stays at 1, so this call reached only the token endpoint.
            assertEquals(1, count("password_login_url"))
        } finally {
            Harness.finish(controller)
        }
    }

    @Test
    fun getOadiFillsOnlyAnEmptyOaidFromTheIdService() {
        val app = RuntimeEnvironment.getApplication()
        fun oaid(start: String?): String? {
            // Each run replaces the shared Statistic, so the oaid starts from the given value and
            // not from an earlier run.
            ToolsBeanUtils.getIntence().statistic = Statistic().apply { oaid = start }
            CommonUtils.getOadi(app)
            settle(50)
            return ToolsBeanUtils.getIntence().statistic.oaid
        }
        // With the id service working, a null oaid becomes "oaid-" followed by the device's
        // ANDROID_ID, or just "oaid-" when Settings returns none.
        assertEquals("oaid-" + (Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""), oaid(null))
        assertEquals("kept", oaid("kept"))
        // Setting a result code other than the default makes the id service fail, and the oaid
        // stays null; the finally block restores the default for later tests.
        MdidSdkHelper.result = 1008612
        try {
            assertEquals(null, oaid(null))
        } finally {
            MdidSdkHelper.result = MdidSdkHelper.INIT_ERROR_RESULT_DELAY
        }
    }

    @Test
    fun askOrderRefusesAnUnsignedSuccAndReportsUnpaid() {
        val controller = Harness.launchGame()
        try {
            val actions = mutableListOf<Int>()
            // Records the action extra of every local broadcast sent on the SDK's castName, using
            // 0 when the extra is missing.
            LocalBroadcastManager.getInstance(controller.get()).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(c: Context, i: Intent) { actions.add(i.getIntExtra("action", 0)) }
            }, IntentFilter(ToolsBeanUtils.getIntence().castName))
            // nanoTime makes the order number unique to this run, so markPaid affects only this
            // order.
            val paid = "G" + System.nanoTime()
            Harness.server.markPaid(paid)
            HttpUtils.askOrder(hashMapOf("game_sn" to paid, "money" to "6"))
            // Waiting for the paid order's request to appear in the server log ensures it was
            // asked before the unpaid order is sent.
            Harness.waitUntil { Harness.server.requests().any { it.startsWith("POST /sdk/ask_order") && "game_sn=$paid" in it } }
            HttpUtils.askOrder(hashMapOf("game_sn" to "G-unpaid", "money" to "6"))
            Harness.waitUntil { 12 in actions }
            settle(500)
            // The 500 ms settle gives any broadcast from the paid order time to arrive; the list
            // must hold only the single 12 from the unpaid order.
            assertEquals(listOf(12), actions)
        } finally {
            Harness.finish(controller)
        }
    }
}
