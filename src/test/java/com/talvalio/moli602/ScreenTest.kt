/*
 * Robolectric tests of MainActivity's own screen handling: the double back press that leads to the
 * SDK exit dialog, the WebView client's error page, retry and URL takeover, and the loading dialog
 * tied to page progress. Each test launches the game through Harness and hands its controller to
 * Harness.finish afterwards.
 */
package com.talvalio.moli602

import android.net.http.SslError
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenTest {
    private lateinit var c: ActivityController<MainActivity>

    @After
    fun tearDown() = Harness.finish(c)

    @Test
    fun backTwiceWithinTwoSecondsOpensTheSdkExitDialogWhoseConfirmEndsTheApp() {
        c = Harness.launchGame()
        val a = c.get()
        // Calls onKeyDown directly with a back key-down event; its return value says whether the
        // key was consumed.
        val back = { a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        val exitAsked = { Harness.server.requests().count { it.startsWith("POST /sdk/exit_infor_url") } }
        val before = exitAsked()
        // The first press is not consumed and only shows the press-again toast.
        assertFalse(back())
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // Letting 2.1 s pass closes the two-second window, so the next press counts as a first
        // press and shows the toast again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        ShadowToast.reset()
        back()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // A second press inside the window posts to exit_infor_url exactly once and shows the
        // SDK's exit dialog.
        back()
        Harness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(before + 1, exitAsked())
        val d = ShadowDialog.getLatestDialog()
        assertEquals("确定退出游戏吗?", d.findViewById<TextView>(R.id.tv_dia_title).text.toString())
        // Cleared so that only an exit caused by the confirm below is seen; afterwards it must
        // hold just 0.
        Harness.exits.clear()
        d.findViewById<View>(R.id.tv_dia_ok).performClick()
        // runCatching keeps a failed wait from ending the test here, so the assertions below
        // report what was collected.
        runCatching { Harness.waitUntil { Harness.exits.isNotEmpty() } }
        assertEquals(listOf(0), Harness.exits)
        assertTrue(a.isFinishing)
    }

    @Test
    fun loadErrorShowsRetryWhichReloadsTheFailingPage() {
        c = Harness.launchGame()
        val web = Harness.webView(c.get())
        val client = shadowOf(web).webViewClient
        val error = c.get().findViewById<View>(R.id.errorLayout)
        // Error code -2 for the game URL shows the error layout and puts the WebView on
        // about:blank.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1:18602/game/x.html")
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)
        // Retry hides the layout and loads the URL that failed, not about:blank.
        error.findViewById<View>(R.id.retry).performClick()
        assertEquals(View.GONE, error.visibility)
        assertEquals("http://127.0.0.1:18602/game/x.html", shadowOf(web).lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1"))
        assertEquals("http://127.0.0.1:18602/game/x.html", shadowOf(web).lastLoadedUrl)
        // An http URL is also taken over, and the client loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18602/game/index.html"))
        assertEquals("http://127.0.0.1:18602/game/index.html", shadowOf(web).lastLoadedUrl)
        var cancelled = false
        // An SSL error must be cancelled; proceeding fails the test. The error object is passed as
        // null, so the handling cannot depend on its contents.
        client.onReceivedSslError(web, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
            override fun proceed() = throw AssertionError("proceeded")
        }, null as SslError?)
        assertTrue(cancelled)
    }

    @Test
    fun loadingDialogShowsWhileProgressIsBelow100() {
        c = Harness.launchGame()
        val web = Harness.webView(c.get())
        // Progress 40 shows the loading dialog, and progress 100 dismisses that same dialog.
        shadowOf(web).webChromeClient.onProgressChanged(web, 40)
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        val found = ArrayList<View>()
        // Searches the dialog's views for the loading text; exactly one view must contain it.
        d.window!!.decorView.findViewsWithText(found, "游戏加载中", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertFalse(d.isShowing)
    }
}
