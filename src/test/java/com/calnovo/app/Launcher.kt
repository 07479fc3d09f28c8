/*
 * Interactive harness that runs the app under Robolectric with native graphics. On each turn it
 * draws the window to target/screen.png, prints the full semantics tree, then reads one command
 * from the terminal. A command clicks a node by exact text, swipes the root, presses back or
 * quits.
 */
package com.calnovo.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** `mvn -q test -Dtest=Launcher`: starts the app and prints the screen; from a terminal, type a text to click, `<`/`>` to swipe, `back`, `q`. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun run() {
        // This is null when no terminal is attached, so the loop prints one screen and then stops.
        val tty = runCatching { File("/dev/tty").bufferedReader() }.getOrNull()
        while (true) {
            // Waiting for idle lets the screenshot and tree show the settled UI.
            rule.waitForIdle()
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            rule.runOnUiThread { view.draw(Canvas(bitmap)) }
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE) + "\n(screen: target/screen.png) > ")
            // Reaching the end of input breaks the loop, the same as q.
            when (val command = tty?.runCatching { readLine() }?.getOrNull()?.trim() ?: break) {
                "q" -> break
                "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
                "<" -> rule.onAllNodes(isRoot()).onFirst().performTouchInput { swipeRight() }
                ">" -> rule.onAllNodes(isRoot()).onFirst().performTouchInput { swipeLeft() }
                else -> runCatching { rule.onNodeWithText(command).performClick() }.onFailure { println("no single node with text '$command'") }
            }
        }
    }
}
