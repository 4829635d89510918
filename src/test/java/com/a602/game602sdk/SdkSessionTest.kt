/*
 * Robolectric tests of session flows built on LoginTestBase: real-name verification after a phone
 * login, the float ball and side panel shown after the notice, switching account and logging out,
 * and posting uncaught exceptions to the SDK server. Tests that log in launch the game, keep the
 * controller in app, drive the dialogs through LoginSteps.view and dialogWith, and wait on server
 * requests or actions.seen for the asynchronous results.
 */
package com.a602.game602sdk

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.webkit.WebView
import com.a602.game602sdk.LoginSteps.dialogWith
import com.a602.game602sdk.LoginSteps.loginByPhone
import com.a602.game602sdk.LoginSteps.phoneLogin
import com.a602.game602sdk.LoginSteps.view
import com.a602.game602sdk.jsbridge.JavaScriptObject
import com.a602.game602sdk.utils.RealNameTimeHandler
import com.ma.s602.sdk.SDK602
import com.ma.s602.sdk.connector.IUserListener
import com.ma.s602.sdk.entiy.S6User
import com.talvalio.moli602.Harness
import com.talvalio.moli602.Harness.server
import com.talvalio.moli602.Harness.waitUntil
import com.talvalio.moli602.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SdkSessionTest : LoginTestBase() {
    /**
     * The controller is stored in app before logging in, so later app!! calls reach this launch.
     */
    private fun loggedIn(mobile: String) = loginByPhone(Harness.launchGame().also { app = it }, mobile)

    @Test
    fun unverifiedUserVerifiesInTheDialogThenCountsAsVerified() {
        loggedIn("13900000001")
        view<EditText>(R.id.et_real_name).setText("张三")
        view<EditText>(R.id.et_real_idcard).setText("110101199001011234")
        view<View>(R.id.tv_real_name_submit).performClick()
        // The real-name dialog closes once the submit has been handled.
        waitUntil { dialogWith(R.id.et_real_name) == null }
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests().any {
            it.startsWith("POST /sdk/true_name") && it.contains("real_name=张三") && it.contains("idcard=110101199001011234")
        })
        assertTrue(RealNameTimeHandler.getIntence().isRealName)
        Game602Sdk.getIntence().callRealNameVertify()
        // Once the user is verified, asking for verification again broadcasts 15 and opens no
        // dialog.
        waitUntil { 15 in actions.seen }
        assertNull(dialogWith(R.id.et_real_name))
    }

    @Test
    fun floatWindowAfterTheNoticeWithBadgeOpensTheSidePanel() {
        loggedIn("13900000002")
        // Closing the real-name dialog leads to the notice; the float badge does not exist until
        // the notice's ok button is clicked.
        view<View>(R.id.iv_public_back).performClick()
        val activity = app!!.get()
        assertNull(activity.findViewById(R.id.v_float_badge))
        view<View>(R.id.tv_dia_ok).performClick()
        waitUntil { activity.findViewById<View>(R.id.v_float_badge) != null }
        val badge = activity.findViewById<View>(R.id.v_float_badge)
        // The ball is the badge's parent view; clicking it hides the ball and opens the side
        // panel, which loads the user page with the android bridge attached.
        val ball = badge.parent as View
        assertEquals(View.VISIBLE, ball.visibility)
        assertEquals(View.VISIBLE, badge.visibility)
        ball.performClick()
        assertEquals(View.GONE, ball.visibility)
        val web = view<WebView>(R.id.wv_left_web)
        assertEquals("http://127.0.0.1:18602/sdk/page/user", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).getJavascriptInterface("android") is JavaScriptObject)
        // The side panel should end up with three icons once it has loaded.
        waitUntil { view<LinearLayout>(R.id.lin_left_icons).childCount == 3 }
    }

    @Test
    fun switchAndLogoutReachTheGameAndReopenTheLoginView() {
        loggedIn("13900000003")
        val logouts = mutableListOf<Int>()
        SDK602.getInstance().setUserListener(app!!.get(), object : IUserListener {
            override fun onLogin(code: Int, user: S6User) {}
            override fun onLogout(code: Int, msg: String) { logouts += code }
        })
        Game602Sdk.getIntence().SwichLogin()
        // Switching account reports logout code 13 to the game's listener.
        waitUntil { logouts == listOf(13) }
        // Logs in again so that the logout below has a session to end.
        phoneLogin("13900000003")
        Game602Sdk.getIntence().loginOut()
        waitUntil { logouts == listOf(13, 5) }
        assertNotNull(dialogWith(R.id.tv_login_submit))
        // The whole broadcast sequence: 1 and 3 before the switch, 13 from the switch, 3 from the
        // second login and 5 from the logout.
        assertEquals(listOf(1, 3, 13, 3, 5), actions.seen)
    }

    @Test
    fun uncaughtExceptionIsPostedToTheSdkServer() {
        // Starts the server first so the crash report has somewhere to go.
        server
        // The exception is left uncaught on its own thread so it reaches the default
        // uncaught-exception handler; join waits for that thread to end before polling the log.
        Thread { throw IllegalStateException("boom602") }.apply { start(); join() }
        waitUntil { server.requests().any {
            it.startsWith("POST /sdk/sdk_crash") && it.contains("boom602") && it.contains("package_name=com.talvalio.moli602")
        } }
    }
}
