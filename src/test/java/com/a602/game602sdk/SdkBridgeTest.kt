/*
 * Robolectric tests that call the SDK's JavaScript bridge objects directly, as its web pages do,
 * and check what a user would see: clipboard text, toasts, dialogs and dial intents, plus the
 * requests sent to the test server. Each test gets its own freshly started MainActivity, ended
 * afterwards, and tests needing a session call login() first.
 */
package com.a602.game602sdk

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.a602.game602sdk.activity.CusServersViewDialog
import com.a602.game602sdk.jsbridge.JavaScriptObject
import com.a602.game602sdk.utils.DialogUtils
import com.a602.game602sdk.utils.HttpUtils
import com.talvalio.moli602.Harness.server
import com.talvalio.moli602.Harness.waitUntil
import com.talvalio.moli602.MainActivity
import com.talvalio.moli602.R
import com.talvalio.moli602.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The SDK's JavaScript bridge as its pages call it, and WeChat (absent here). */
@RunWith(RobolectricTestRunner::class)
class SdkBridgeTest {
    /**
     * Controller of the game activity started for the current test; dialogs and the side panel are
     * shown on its activity.
     */
    private lateinit var c: ActivityController<MainActivity>

    @Before fun setUp() { c = startGame() }
    @After fun tearDown() = endGame(c)

    /** The side panel (what a float-ball tap opens) with the user-centre page; its bridge. */
    private fun panel(): JavaScriptObject =
        shadowOf(DialogUtils.showLeftDia(c.get()).findViewById<WebView>(R.id.wv_left_web)).getJavascriptInterface("android") as JavaScriptObject

    /**
     * First item of the primary clip; the !! fails with NullPointerException when nothing has been
     * copied.
     */
    private fun clip() = (c.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    /**
     * Consumes the next activity the host started, asserts it is a dial intent and returns its
     * tel: URI.
     */
    private fun dialed() = shadowOf(c.get()).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL, it.action); it.data.toString() }

    @Test fun copyToastAndDeviceValues() {
        val js = panel()
        // Each bridge call is followed by idle() so work it hands to the main looper runs before
        // the checks.
        js.copyText("邀请码 YQ602"); idle()
        assertEquals("邀请码 YQ602", clip())
        js.copyOrder("PO-602"); idle()
        assertEquals("PO-602", clip())
        assertEquals("订单信息已复制", toast())
        js.showToast("页面提示"); idle()
        assertEquals("页面提示", toast())
        // Takes the text after the last space of the latest init request and splits it into
        // name=value pairs.
        val init = sent("sdk_init_url").last().substringAfterLast(' ').split('&')
        assertTrue(init.toString(), "deviceId=" + js.deviceId in init && "version=" + js.sdkVersion in init)
    }

    @Test fun panelEntryOpensTheWebDialogWithBackFlagAndClose() {
        val icons = DialogUtils.showLeftDia(c.get()).findViewById<LinearLayout>(R.id.lin_left_icons)
        // The icons arrive asynchronously, so the test waits for all three before tapping the
        // second.
        waitUntil { icons.childCount == 3 }
        icons.getChildAt(1).performClick()
        val d = shown(R.id.wv_web_view)!!
        assertEquals("礼包", d.text(R.id.tv_public_title))
        val wv = d.findViewById<WebView>(R.id.wv_web_view)
        assertEquals("http://127.0.0.1:18602/sdk/page/gift", shadowOf(wv).lastLoadedUrl)
        shadowOf(wv).setCanGoBack(true) // the page has been followed to another
        val js = shadowOf(wv).getJavascriptInterface("android") as JavaScriptObject
        val back = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)
        // With the back flag set Back goes back in the page history; once cleared, Back neither
        // goes back again nor closes the dialog.
        js.setBackFlag(true)
        d.dispatchKeyEvent(back)
        assertEquals(1, shadowOf(wv).goBackInvocations)
        js.setBackFlag(false)
        d.dispatchKeyEvent(back)
        assertEquals(1, shadowOf(wv).goBackInvocations)
        assertTrue(d.isShowing)
        js.closeWebView(); idle()
        assertFalse(d.isShowing)
    }

    @Test fun customerServiceFromServerAndDial() {
        val js = panel()
        js.callServers(); idle()
        assertNull(shown(R.id.wv_left_web))
        // The number comes from the server asynchronously, so wait until it is shown.
        waitUntil { shown(R.id.cs_tele)?.text(R.id.cs_tele) == "400-000-0602" }
        val d = shown(R.id.cs_tele)!!
        assertEquals("   (9:00-18:00)", d.text(R.id.tv_service_time))
        assertEquals("微信关注moli602kf", d.text(R.id.btn_focus_us))
        d.click(R.id.btn_focus_us)
        assertEquals("未检测到微信", toast())
        d.click(R.id.lin_cus_fw_call_phone); idle()
        assertEquals("tel:400-000-0602", dialed())
        js.callNumber("10086"); idle()
        assertEquals("tel:10086", dialed())
        // its host gone (a rotation) while it shows, the next request builds the dialog anew
        d.click(R.id.iv_public_back)
        val gone = Robolectric.buildActivity(Activity::class.java).setup()
        CusServersViewDialog.getIntence(gone.get(), "客服").showDia()
        val stale = shown(R.id.cs_tele)!!
        gone.pause().stop().destroy()
        js.callServers(); idle()
        // An identity check: a dialog reused from the destroyed host fails even if its content
        // looks the same.
        assertNotSame(stale, shown(R.id.cs_tele))
    }

    @Test fun bindAndUnbindMobile() {
        login()
        val js = panel()
        val mobile = "13800000602"
        js.bindMobile(); idle()
        var d = shown(R.id.et_phone_mobile)!!
        d.type(R.id.et_phone_mobile, mobile)
        // Binding with only a mobile number is refused with a prompt for the code.
        d.click(R.id.tv_phone_bind)
        assertEquals("请输入验证码", toast())
        d.click(R.id.tv_phone_get_code)
        // The countdown starting at 60 shows the code request went through.
        waitUntil { d.text(R.id.tv_phone_get_code) == "重新获取(60)" }
        d.type(R.id.et_phone_code, server.codeFor(mobile))
        d.click(R.id.tv_phone_bind)
        waitUntil { !d.isShowing }
        assertEquals("绑定成功", toast())
        js.bindMobile(); idle()
        d = shown(R.id.et_phone_mobile)!!
        d.type(R.id.et_phone_mobile, mobile)
        // No new code is requested: the code issued for the bind is entered again to unbind.
        d.type(R.id.et_phone_code, server.codeFor(mobile))
        d.click(R.id.tv_phone_unbind)
        waitUntil { !d.isShowing }
        assertEquals("解绑成功", toast())
        // single() also requires exactly one unbind request, and it must carry the current login
        // token.
        assertTrue(sent("unbinding_mobile_url").single().contains("login_token=" + token()))
    }

    @Test fun setThenChangePassword() {
        login()
        val js = panel()
        // An empty argument opens the first-password form; "change" below turns the same dialog
        // into change mode with its own title and old-password check.
        js.setPassword(""); idle()
        var d = shown(R.id.et_pwd_new)!!
        assertEquals(View.GONE, d.findViewById<View>(R.id.et_pwd_old).visibility)
        d.type(R.id.et_pwd_new, "first602")
        d.click(R.id.tv_pwd_submit)
        waitUntil { !d.isShowing }
        assertEquals("密码设置成功", toast())
        js.setPassword("change"); idle()
        d = shown(R.id.et_pwd_new)!!
        assertEquals("修改密码", d.text(R.id.tv_public_title))
        d.type(R.id.et_pwd_new, "second602")
        d.click(R.id.tv_pwd_submit)
        assertEquals("请输入原密码", toast())
        d.type(R.id.et_pwd_old, "first602")
        d.click(R.id.tv_pwd_submit)
        waitUntil { !d.isShowing }
        assertEquals("密码修改成功", toast()) // after the re-login with the new password
    }

    @Test fun switchLoginFromThePage() {
        login()
        panel().swichLogin(); idle()
        // Action 13 must be among those recorded, and the login view replaces the panel.
        assertTrue(13 in actions)
        assertNull(shown(R.id.wv_left_web))
        assertNotNull(shown(R.id.et_login_account))
    }

    @Test fun weChatAbsentToastsNotInstalled() {
        val js = panel()
        listOf({ Game602Sdk.getIntence().wxLogin() }, { js.bindWx() }, { js.shareWx("魔力602", "来玩", "http://127.0.0.1/x", "") }).forEach {
            // Reset before each entry point so each assertion sees only that call's toast.
            ShadowToast.reset()
            it()
            assertEquals("未检测到微信", toast())
        }
    }

    @Test fun bindStatusPromptsAndAuthCodeBindsWeChat() {
        login()
        val prompt = { shown(R.id.tv_dia_title)?.takeIf { it.text(R.id.tv_dia_title) == "绑定微信" } }
        HttpUtils.getWxBindStatue(c.get())
        waitUntil { prompt() != null }
        prompt()!!.click(R.id.tv_dia_ok)
        assertEquals("未检测到微信", toast())
        // Confirming the prompt cannot reach WeChat here, so the granted auth result is handed to
        // onResp directly.
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        wx.onResp(SendAuth.Resp().apply { code = "wxcode602"; errCode = BaseResp.ErrCode.ERR_OK })
        waitUntil { toast() == "绑定成功" }
        // The bind request must carry both the WeChat code and the current login token.
        assertTrue(sent("bind_wx").single().let { it.contains("code=wxcode602") && it.contains("login_token=" + token()) })
        HttpUtils.getWxBindStatue(c.get())
        // After binding, a second status check must not prompt: wait for its request, then idle
        // about one second (20 × 50 ms) for any late dialog.
        waitUntil { sent("get_bind_state").size == 2 }
        repeat(20) { Thread.sleep(50); idle() }
        assertNull(prompt())
    }
}
