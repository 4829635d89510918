/*
 * Robolectric tests of SDK services as a game receives them: role upload, the pay gate and the pay
 * page, the order check after closing the pay dialog, the exit dialog and the invite code.
 * Top-level helpers, also used by other test classes, record the SDK's local broadcasts in
 * actions, find shown dialogs by a view id, and register an account through the login view. setUp
 * launches the game, clears actions and registers the recorder; tearDown unregisters the recorder
 * before finishing the activity, so broadcasts from one test do not land in the next.
 */
package com.a602.game602sdk

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.a602.game602sdk.bean.RoleInfo
import com.a602.game602sdk.jsbridge.JavaScriptObject
import com.a602.game602sdk.utils.RealNameTimeHandler
import com.a602.game602sdk.utils.ToolsBeanUtils
import com.a602.game602sdk.view.CustomLinearlayout
import com.ma.s602.sdk.SDK602
import com.ma.s602.sdk.common.S6PayInfo
import com.ma.s602.sdk.connector.IPayCallback
import com.talvalio.moli602.Harness
import com.talvalio.moli602.Harness.server
import com.talvalio.moli602.Harness.waitUntil
import com.talvalio.moli602.MainActivity
import com.talvalio.moli602.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// Shared with SdkBridgeTest: the SDK's broadcasts as the game gets them, and a login as the SDK's caller does it.
internal val actions = mutableListOf<Int>()
/**
 * A single receiver instance is kept so that endGame unregisters exactly the receiver startGame
 * registered.
 */
private val recorder = object : BroadcastReceiver() {
    override fun onReceive(c: Context, i: Intent) { actions.add(i.getIntExtra("action", 0)) }
}

internal fun startGame(): ActivityController<MainActivity> {
    val c = Harness.launchGame()
    // Cleared after the launch and before registering, so actions holds only broadcasts sent from
    // here on.
    actions.clear()
    LocalBroadcastManager.getInstance(c.get()).registerReceiver(recorder, IntentFilter(ToolsBeanUtils.getIntence().castName))
    return c
}

internal fun endGame(c: ActivityController<MainActivity>) {
    LocalBroadcastManager.getInstance(c.get()).unregisterReceiver(recorder)
    Harness.finish(c)
}

/**
 * Returns the most recently shown dialog that is still showing and contains the view, so a view id
 * picks out which SDK dialog is on top; returns null when none matches.
 */
internal fun shown(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
internal fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
internal fun Dialog.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
internal fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()
internal fun toast(): String? = ShadowToast.getTextOfLatestToast()
internal fun token(): String = ToolsBeanUtils.getIntence().gameUserBean.login_token
/**
 * Matches every logged request line that contains the path, whatever its method.
 */
internal fun sent(op: String) = server.requests().filter { it.contains("/sdk/$op") }

/** Registers a new account in the SDK's login view (Game602Sdk.login); the new user is unverified, verify fills the real-name check. */
internal fun login(verify: Boolean = false) {
    // Opens the login view, switches to the register tab, types a unique account name built from
    // nanoTime and a password, then submits.
    Game602Sdk.getIntence().login(false)
    val v = shown(R.id.et_login_account)!!
    v.click(R.id.tv_login_tab_register)
    v.type(R.id.et_login_account, "t" + System.nanoTime())
    v.type(R.id.et_login_password, "pw602")
    v.click(R.id.tv_login_submit)
    // Registration is finished only when broadcast 3 has arrived and the real-name dialog is open
    // for the new, unverified user.
    waitUntil { 3 in actions && shown(R.id.et_real_name) != null }
    if (verify) {
        val r = shown(R.id.et_real_name)!!
        r.type(R.id.et_real_name, "张三")
        r.type(R.id.et_real_idcard, "110101199001011234")
        r.click(R.id.tv_real_name_submit)
        // Waits for the real-name handler to mark the user verified, so later pay calls are not
        // gated.
        waitUntil { RealNameTimeHandler.getIntence().isRealName }
    }
}

@RunWith(RobolectricTestRunner::class)
class SdkServicesTest {
    private lateinit var c: ActivityController<MainActivity>
    /**
     * Pay callback codes, in the order they arrive.
     */
    private val codes = mutableListOf<Int>()

    @Before fun setUp() { c = startGame() }
    @After fun tearDown() = endGame(c)

    /**
     * Every pay call uses the same product and price; only the order id differs between tests.
     */
    private fun pay(sn: String) = SDK602.getInstance().pay(c.get(), S6PayInfo().apply {
        s6OrderId = sn; productId = "1"; productName = "60钻石"; productPrice = 6; productCount = 1
        payCallback = IPayCallback { codes.add(it.code) }
    })

    @Test fun roleUploadReachesServerAndBroadcasts14() {
        val role = RoleInfo().apply { roleId = "r77"; roleLevel = "3"; roleName = "勇者"; roleTime = "1700000000"; serverId = "s1"; serverName = "一服" }
        Game602Sdk.getIntence().upRoleInfor(role)
        // Before login the upload is refused with a toast, and the single request counted below
        // shows nothing was sent at that point.
        assertEquals("请先登录", toast())
        login()
        Game602Sdk.getIntence().upRoleInfor(role)
        waitUntil { 14 in actions }
        val up = sent("up_role_infor")
        assertEquals(1, up.size)
        // The one upload carries the role id and the id of the logged-in user.
        assertTrue(up[0], up[0].contains("role_id=r77") && up[0].contains("user_id=" + ToolsBeanUtils.getIntence().gameUserBean.user_id))
    }

    @Test fun payOfUnverifiedUserAsksRealNameInstead() {
        pay("PO-gate")
        assertEquals("请先登录", toast())
        login()
        // Closes the real-name dialog that registration opened, so the next one found must have
        // been opened by pay.
        shown(R.id.et_real_name)!!.click(R.id.iv_public_back)
        pay("PO-gate")
        waitUntil { shown(R.id.et_real_name) != null }
        // The pay page was not opened for the unverified user.
        assertNull(shown(R.id.wv_pay_web))
    }

    private fun payPage(d: Dialog) = shadowOf(d.findViewById<WebView>(R.id.wv_pay_web))

    @Test fun payPageWithBridgeAndItsResultReachTheApp() {
        login(verify = true)
        pay("PO-page")
        val d = shown(R.id.wv_pay_web)!!
        val url = payPage(d).lastLoadedUrl
        // The pay page is loaded from the server's pay path, with the order id in the query.
        assertTrue(url, url.contains("/sdk/page/pay?") && url.contains("game_sn=PO-page"))
        // The bridge object is taken from the WebView and called directly, the way page script
        // would call it.
        val page = payPage(d).getJavascriptInterface("android") as JavaScriptObject
        page.paySuccess()
        idle()
        assertEquals(listOf(5), codes)
        // paySuccess reports code 5 but leaves the dialog open; paySuccess_V2 then reports 5 again
        // and closes it.
        assertTrue(d.isShowing)
        page.paySuccess_V2()
        idle()
        assertEquals(listOf(5, 5), codes)
        assertFalse(d.isShowing)
        pay("PO-closed")
        val d2 = shown(R.id.wv_pay_web)!!
        (payPage(d2).getJavascriptInterface("android") as JavaScriptObject).closeView()
        idle()
        // closeView closes the second dialog without a pay callback, so codes keeps its two
        // entries.
        assertFalse(d2.isShowing)
        assertEquals(listOf(5, 5), codes)
    }

    @Test fun closedPayDialogAsksTheOrder() {
        login(verify = true)
        pay("PO-unpaid")
        // Closing the pay dialog with the back icon starts an order check: the pay callback gets
        // 6, and the game gets broadcast 12 together with an ask_order request for this order.
        shown(R.id.wv_pay_web)!!.click(R.id.iv_public_back)
        waitUntil { codes.isNotEmpty() }
        assertEquals(listOf(6), codes)
        assertTrue(12 in actions && sent("ask_order").any { it.contains("game_sn=PO-unpaid") })
    }

    @Test fun exitDialogConfirmEndsTheApp() {
        val a = c.get()
        val before = Harness.exits.size
        repeat(2) { a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        waitUntil { shown(R.id.tv_dia_ok) != null }
        val d = shown(R.id.tv_dia_ok)!!
        assertEquals("确定退出游戏吗?", d.text(R.id.tv_dia_title))
        d.click(R.id.tv_dia_ok)
        try { idle() } catch (e: SecurityException) { } // System.exit in the app's IExitCallback (broadcast 16)
        assertTrue(a.isFinishing)
        // Only exits recorded during this test are compared; the Harness security manager recorded
        // System.exit(0) as 0 instead of ending the JVM.
        assertEquals(listOf(0), Harness.exits.drop(before))
    }

    @Test fun inviteCodeRefusedEmptyAndSentWithToken() {
        login() // a registration, and the stand-in's init answers redbag 1
        // After registration the invite-code dialog is found by its custom input layout.
        val d = shown(R.id.clt_set_password)!!
        d.click(R.id.tv_set_password_set)
        // An empty code is refused with a toast, and the single up_yqm request checked below shows
        // that nothing was sent for it.
        assertEquals("邀请码不能为空", toast())
        d.findViewById<CustomLinearlayout>(R.id.clt_set_password).editText.setText("YQ6020")
        d.click(R.id.tv_set_password_set)
        // The dialog closes only after a successful submit.
        waitUntil { !d.isShowing }
        assertEquals("成功", toast())
        val up = sent("up_yqm")
        assertEquals(1, up.size)
        // The request carries the current login token together with the code.
        assertTrue(up[0], up[0].contains("login_token=" + token()) && up[0].contains("inviteCode=YQ6020"))
    }
}
