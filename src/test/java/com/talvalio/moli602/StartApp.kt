/*
 * Launches the app through Harness under Robolectric with native graphics, so views really draw.
 * It waits until the logo's alpha reaches 1 and saves the window, then waits until the game
 * WebView has been given a URL, prints it and saves the window again. ShadowLog goes to standard
 * output so the app's logs appear while it runs.
 */
package com.talvalio.moli602

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The start command (tools/start.sh), not a test: launches the app, writes target/screen-*.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val activity = Harness.launch().get()
        Harness.waitUntil { activity.findViewById<android.view.View>(R.id.logo).alpha == 1f }
        screenshot(activity, "target/screen-launch.png")
        Harness.waitUntil { shadowOf(Harness.webView(activity)).lastLoadedUrl != null }
        println("WebView was given the game page: " + shadowOf(Harness.webView(activity)).lastLoadedUrl)
        screenshot(activity, "target/screen-game.png")
    }

    private fun screenshot(activity: Activity, path: String) {
        val root = activity.window.decorView
        // The bitmap takes the decor view's current size; Bitmap.createBitmap throws if the view
        // has not been laid out and the width or height is 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $path")
    }
}
