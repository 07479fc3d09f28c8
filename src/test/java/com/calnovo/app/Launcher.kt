package com.calnovo.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Draws every window (activity, then dialogs/popups on top) into target/screen.png (real pixels under GraphicsMode.NATIVE). */
fun AndroidComposeTestRule<*, out ComponentActivity>.shot(png: String = "target/screen.png") {
    val d = activity.window.decorView
    val b = Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888)
    runOnUiThread {
        val c = Canvas(b)
        @Suppress("UNCHECKED_CAST")
        val views = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<View>
        for (v in views.ifEmpty { listOf(d) }) { // Robolectric does not lay windows out on a screen: place them by their gravity
            val lp = v.layoutParams as WindowManager.LayoutParams
            val r = Rect()
            Gravity.apply(if (lp.gravity == 0) Gravity.TOP or Gravity.START else lp.gravity, v.width, v.height, Rect(0, 0, d.width, d.height), lp.x, lp.y, r)
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) c.drawARGB((lp.dimAmount * 255).toInt(), 0, 0, 0)
            c.save(); c.translate(r.left.toFloat(), r.top.toFloat()); v.draw(c); c.restore()
        }
    }
    File(png).outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** `mvn -q test -Dtest=Launcher`: boots the app, prints the screen; in a terminal, type a text to click, `<`/`>` to swipe, `back`, `q`. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun run() {
        val tty = runCatching { File("/dev/tty").bufferedReader() }.getOrNull()
        while (true) {
            rule.waitForIdle(); rule.shot()
            println(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE) + "\n(screen: target/screen.png) > ")
            when (val cmd = tty?.runCatching { readLine() }?.getOrNull()?.trim() ?: break) {
                "q" -> break
                "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
                "<" -> rule.onAllNodes(isRoot()).onFirst().performTouchInput { swipeRight() }
                ">" -> rule.onAllNodes(isRoot()).onFirst().performTouchInput { swipeLeft() }
                else -> runCatching { rule.onNodeWithText(cmd).performClick() }.onFailure { println("no single node with text '$cmd'") }
            }
        }
    }
}
