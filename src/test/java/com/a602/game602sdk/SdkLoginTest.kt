/*
 * Robolectric tests of the login flows the game page starts through its bridge: phone code login,
 * quick registration, a wrong password, a saved account whose token the server no longer accepts,
 * and automatic login on the next start. LoginTestBase records the SDK's broadcast action codes,
 * resets CHILD_SHOW before each test and finishes the launched game after it. Results are read
 * from the dialogs shown, the actions broadcast, the last JavaScript sent to the page and the
 * requests the test server received.
 */
package com.a602.game602sdk

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.a602.game602sdk.LoginSteps.Actions
import com.a602.game602sdk.LoginSteps.bridge
import com.a602.game602sdk.LoginSteps.dialogWith
import com.a602.game602sdk.LoginSteps.loginByPhone
import com.a602.game602sdk.LoginSteps.view
import com.a602.game602sdk.db.DbTableNameUtils
import com.a602.game602sdk.utils.CommonUtils
import com.a602.game602sdk.utils.HttpUtils
import com.a602.game602sdk.utils.SharedPreferencesUtils
import com.a602.game602sdk.utils.SqlLiteUtils
import com.a602.game602sdk.utils.ToolsBeanUtils
import com.talvalio.moli602.Harness
import com.talvalio.moli602.Harness.server
import com.talvalio.moli602.Harness.waitUntil
import com.talvalio.moli602.MainActivity
import com.talvalio.moli602.R
import com.talvalio.moli602.webview.AndroidToJs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Steps shared by SdkLoginTest and SdkSessionTest. */
object LoginSteps {
    /** The SDK broadcasts (int extra "action") seen while a test runs. */
    class Actions : BroadcastReceiver() {
        /**
         * Codes in arrival order, duplicates kept; an intent without the extra is recorded as 0.
         */
        val seen = mutableListOf<Int>()
        override fun onReceive(c: Context, i: Intent) { seen += i.getIntExtra("action", 0) }
        private val lbm get() = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        /**
         * Listens only for the SDK's action name, read from ToolsBeanUtils when start runs.
         */
        fun start() = lbm.registerReceiver(this, IntentFilter(ToolsBeanUtils.getIntence().castName))
        fun stop() = lbm.unregisterReceiver(this)
    }

    /**
     * The object the page sees as _pl_android on the game's web view; the cast fails if something
     * else is registered under that name.
     */
    fun bridge(c: ActivityController<MainActivity>) =
        shadowOf(Harness.webView(c.get())).getJavascriptInterface("_pl_android") as AndroidToJs

    /** The showing dialog that holds the view [id]. */
    fun dialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * Throws NullPointerException when no showing dialog holds the view; a wrong T surfaces as
     * ClassCastException where the result is used.
     */
    fun <T : View> view(id: Int): T = dialogWith(id)!!.findViewById(id)

    /**
     * Opens the SDK's login view from the page, logs [mobile] in with a code ([onCode] sees the code button
     * after the code request) and waits for the notice, the new user's real-name dialog and the badges.
     */
    fun loginByPhone(c: ActivityController<MainActivity>, mobile: String, onCode: (TextView) -> Unit = {}) {
        Harness.fromPage { bridge(c).getLoginFunction() }
        phoneLogin(mobile, onCode)
        // LoginTestBase resets CHILD_SHOW to 0, so reaching 3 here comes from this login.
        waitUntil { dialogWith(R.id.tv_dia_content) != null && dialogWith(R.id.et_real_name) != null && CommonUtils.CHILD_SHOW == 3 }
    }

    fun phoneLogin(mobile: String, onCode: (TextView) -> Unit = {}) {
        waitUntil { dialogWith(R.id.tv_login_submit) != null }
        view<View>(R.id.tv_login_tab_phone).performClick()
        view<EditText>(R.id.et_login_phone).setText(mobile)
        val getCode = view<TextView>(R.id.tv_login_get_code)
        getCode.performClick()
        // The button stops being clickable once the code request succeeds and its countdown runs;
        // onCode is called at that point.
        waitUntil { !getCode.isClickable }
        onCode(getCode)
        view<EditText>(R.id.et_login_code).setText(server.codeFor(mobile))
        view<View>(R.id.tv_login_submit).performClick()
        waitUntil { dialogWith(R.id.tv_login_submit) == null }
    }
}

/** What SdkLoginTest and SdkSessionTest set up around each test: the broadcasts seen, and the game launched, finished after. */
abstract class LoginTestBase {
    /**
     * JUnit makes a new test instance per test, so each test gets its own receiver and list.
     */
    protected val actions = Actions()
    protected var app: ActivityController<MainActivity>? = null

    @Before
    fun start() {
        actions.start()
        // CHILD_SHOW is static, so it is reset to keep one test's value out of the next.
        CommonUtils.CHILD_SHOW = 0
    }

    @After
    fun end() {
        app?.let { Harness.finish(it) }
        actions.stop()
    }
}

@RunWith(RobolectricTestRunner::class)
class SdkLoginTest : LoginTestBase() {
    /**
     * Last JavaScript evaluated on the game's web view, or empty before any, so contains checks
     * need no null handling.
     */
    private fun page() = shadowOf(Harness.webView(app!!.get())).lastEvaluatedJavascript ?: ""

    private fun launch() = Harness.launchGame().also { app = it }

    private fun openLoginView() {
        bridge(launch()).let { Harness.fromPage { it.getLoginFunction() } }
        waitUntil { dialogWith(R.id.tv_login_submit) != null }
    }

    @Test
    fun phoneAndCodeLoginReachesTheAppWithNoticeBadgeAndRealNameCheck() {
        // The countdown follows the main looper's clock: idling 1 s moves 60 to 59, and 59 more
        // seconds restore the get-code text with the button clickable.
        loginByPhone(launch(), "13800000001") {
            assertEquals("重新获取(60)", it.text.toString())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("重新获取(59)", it.text.toString())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
            assertEquals("获取验证码" to true, it.text.toString() to it.isClickable)
        }
        val id = ToolsBeanUtils.getIntence().gameUserBean.user_id
        waitUntil { page().contains("moli602_$id") }
        assertTrue(page().startsWith("javascript:setLoginMsg("))
        // Action 3 is the broadcast these tests take as a finished login.
        assertTrue(3 in actions.seen)
        assertTrue(view<TextView>(R.id.tv_dia_content).text.contains("欢迎来到魔力602"))
        assertEquals(3, CommonUtils.CHILD_SHOW)
        assertTrue(server.requests().any { it.startsWith("POST /sdk/get_user_infor_url") })
    }

    @Test
    fun quickRegistrationFillsARandomAccountThatRegistersAndLogsIn() {
        openLoginView()
        view<View>(R.id.tv_login_tab_register).performClick()
        view<View>(R.id.tv_login_quick_reg).performClick()
        val account = view<EditText>(R.id.et_login_account)
        waitUntil { account.text.isNotEmpty() }
        assertTrue(account.text.startsWith("s602_"))
        assertTrue(view<EditText>(R.id.et_login_password).text.isNotEmpty())
        view<View>(R.id.tv_login_submit).performClick()
        // Submitting both registers and logs in; the stored user name must then be the generated
        // account.
        waitUntil { 3 in actions.seen }
        assertNull(dialogWith(R.id.tv_login_submit))
        assertEquals(account.text.toString(), ToolsBeanUtils.getIntence().gameUserBean.user_name)
        waitUntil { page().contains("setLoginMsg") }
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndKeepsTheView() {
        openLoginView()
        view<EditText>(R.id.et_login_account).setText("nobody602")
        view<EditText>(R.id.et_login_password).setText("wrong")
        view<View>(R.id.tv_login_submit).performClick()
        // The server's error text arrives as a toast; contains tolerates text around it.
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("账号或密码错误") == true }
        // The view stays open for another try and no login action is broadcast.
        assertTrue(dialogWith(R.id.tv_login_submit) != null)
        assertFalse(3 in actions.seen)
    }

    @Test
    fun savedAccountWhoseSessionTheServerRefusesLogsInWithItsPassword() {
        val c = launch()
        var registered = false
        // Registers through HttpUtils so the server knows the account and a local row exists; the
        // callback sets registered.
        HttpUtils.postRegister(c.get(), hashMapOf("mobile" to "exq", "password" to "Exq#602")) { registered = true }
        waitUntil { registered }
        // the server never issued the saved session's token
        val saved = SqlLiteUtils.getIntence().query(c.get(), DbTableNameUtils.USER_NAME, "exq")[0]
        // The stored row is replaced by one with the same name, password and id but the token
        // "stale".
        SqlLiteUtils.getIntence().delete(c.get(), DbTableNameUtils.USER_NAME, "exq")
        SqlLiteUtils.getIntence().insert(c.get(), ContentValues().apply {
            put(DbTableNameUtils.USER_NAME, "exq")
            put(DbTableNameUtils.USER_PASSWORD, saved.password)
            put(DbTableNameUtils.USER_ID, saved.user_id)
            put(DbTableNameUtils.USER_TOKEN, "stale")
        })
        Harness.fromPage { bridge(c).getLoginFunction() }
        waitUntil { dialogWith(R.id.tv_login_submit) != null }
        fun count(op: String) = server.requests().count { it.startsWith("POST /sdk/$op") }
        // Fast logins are counted before the submit, so those from launch do not count against the
        // check.
        val fastLogins = count("fast_login_url")
        view<EditText>(R.id.et_login_account).setText("exq")
        view<EditText>(R.id.et_login_password).setText("Exq#602")
        view<View>(R.id.tv_login_submit).performClick()
        waitUntil { 3 in actions.seen }
        // The submit must add no fast login and exactly one password login, e.g. with 2 fast
        // logins before it the pair must read [2, 1].
        assertEquals(listOf(fastLogins, 1), listOf(count("fast_login_url"), count("password_login_url")))
        assertEquals("exq", ToolsBeanUtils.getIntence().gameUserBean.user_name)
    }

    @Test
    fun savedAccountLogsInOnceWithoutTheViewOnTheNextStart() {
        loginByPhone(launch(), "13800000002")
        val id = ToolsBeanUtils.getIntence().gameUserBean.user_id
        val starts = server.requests().count { it.startsWith("POST /sdk/sdk_init_url") }
        Harness.finish(app!!)
        // Cleared so only broadcasts from the second start are checked.
        actions.seen.clear()
        launch()
        assertTrue(server.requests().count { it.startsWith("POST /sdk/sdk_init_url") } > starts)
        // The second start broadcasts action 1 and nothing else before the page asks.
        assertEquals(listOf(1), actions.seen)
        assertEquals("no", SharedPreferencesUtils.getString(app!!.get(), "autoLogin"))
        // When the page asks, the saved user logs in through fast login with its id and no login
        // view opens.
        Harness.fromPage { bridge(app!!).getLoginFunction() }
        waitUntil { page().contains("moli602_$id") }
        assertNull(dialogWith(R.id.tv_login_submit))
        assertTrue(server.requests().any { it.startsWith("POST /sdk/fast_login_url") && it.contains("user_id=$id") })
    }
}
