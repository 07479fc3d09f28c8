/*
 * Runs the app under Robolectric and drives its Compose screens end to end: the feed and its tabs,
 * the More rows and preferences, and the archive's list, search, reader and failure paths. Network
 * state is switched by replacing the shadow ConnectivityManager's active network, and the content
 * service by CalnovoSdk.serviceUp. Opened screens are checked through the intents the app starts.
 * Helpers wait for text to appear, because loads run off the main thread.
 */
package com.calnovo.app

import android.net.ConnectivityManager
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.unit.dp
import com.calnovo.app.profile.preferences.Preferences
import com.calnovo.multicontent.feed.presentation.components.ComposableSingletons
import com.calnovo.sdk.CalnovoSdk
import com.calnovo.sdk.ReaderActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = rule.activity.application
    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)!!
    private val network by lazy { connectivity.activeNetworkInfo }

    /**
     * The network is captured lazily before the first null is set, so online(true) can later
     * restore that same network.
     */
    private fun online(on: Boolean) = shadowOf(connectivity).setActiveNetworkInfo(network.takeIf { on })

    /**
     * Resets the static service flag, which would otherwise carry over into the next test.
     */
    @After fun serviceUp() { CalnovoSdk.serviceUp = true }

    /**
     * Waits up to five seconds for a node with exactly this text.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    /**
     * Takes the next started intent, so each call consumes one, while peekNextStartedActivity
     * leaves it in place.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    private fun reader(text: String) {
        rule.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Robolectric does not launch the started reader intent by itself, so the activity is
        // built and set up by hand before its text is awaited.
        Robolectric.buildActivity(ReaderActivity::class.java, started()).setup()
        waitFor(text)
    }

    @Test fun feedTabsCardsAndStates() {
        waitFor("The tide tables")
        click("Travel")
        waitFor("Ferry timetables")
        rule.onNodeWithText("Travel").assertIsSelected()
        // Travel is the second tab, so the only event logged carries page 1.
        assertEquals(listOf("feed_tab {page=1}"), ShadowLog.getLogsForTag("Analytics").map { it.msg })
        click("Ferry timetables")
        reader("Autumn 2026")
        online(false)
        // The swipe down has to cause a reload that fails offline, because the no-connection text
        // is awaited next.
        rule.onNodeWithText("Ferry timetables").performTouchInput { swipeDown(endY = 400f) }
        waitFor("No network connection.")
        online(true)
        click("Retry")
        waitFor("The tide tables")
    }

    @Test fun toolbarLogo() {
        rule.runOnUiThread {
            // Renders the toolbar logo alone in place of the activity's content, so that its
            // measured height can be checked.
            rule.activity.setContent { Box(Modifier.testTag("bar")) { ComposableSingletons.FeedTopBarKt.logoLambda() } }
        }
        rule.onNodeWithTag("bar").assertHeightIsEqualTo(32.dp)
    }

    @Test fun moreRowsAndPreferences() {
        click("More")
        click("Cover art")
        // The More rows are checked by the data of the intents they start, not by launching them.
        assertEquals("https://example.com/cover-art", started().dataString)
        click("Merch")
        assertEquals("https://example.com/merch", started().dataString)
        click("About")
        waitFor("Version 1.0")
        back()
        click("Support")
        click("Email support")
        assertEquals("mailto:support@example.com", started().dataString)
        back()
        click("Preferences")
        click("Display")
        rule.onNode(isToggleable()).performClick()
        // The toggle has to write through to storage, which a fresh Preferences instance reads
        // back.
        assertTrue(Preferences(app).darkTheme)
        back()
        click("Reader")
        // Mobile-data downloads start switched on, and one tap turns them off.
        rule.onNode(isToggleable()).assertIsOn().performClick()
        assertFalse(Preferences(app).mobileDataDownloads)
    }

    @Test fun archiveListSearchOpenAndLeave() {
        click("Archive")
        waitFor("Spring 2026")
        rule.onAllNodesWithText("NotDownloaded").assertCountEquals(3)
        rule.onNodeWithText("Issue 12").assertDoesNotExist()
        // Typing SUMMER hides Spring 2026, and clearing the field brings the full list back.
        rule.onNode(hasSetTextAction()).performTextInput("SUMMER")
        rule.onNodeWithText("Spring 2026").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextClearance()
        waitFor("Spring 2026")
        click("Spring 2026")
        reader("Spring 2026")
        waitFor("Downloaded")
        rule.onAllNodesWithContentDescription("More options")[1].performClick()
        click("Contents")
        reader("Lighthouse keepers")
        click("More")
        // Leaving through More must remove the downloaded issues/101 file.
        rule.waitUntil { !File(app.filesDir, "issues/101").exists() }
    }

    @Test fun archiveOpenFailures() {
        click("Archive")
        waitFor("Spring 2026")
        online(false)
        click("Spring 2026")
        // Offline, the tap shows the error and a Downloading label that has to clear within three
        // idle seconds and leave all three issues not downloaded.
        waitFor("No network connection.")
        waitFor("Downloading")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rule.onAllNodesWithText("NotDownloaded").assertCountEquals(3)
        online(true)
        click("Retry")
        reader("Spring 2026")
        CalnovoSdk.serviceUp = false
        // With the service down, the tap gives the can't-download message. Spring is downloaded by
        // this point, so two issues remain not downloaded after Summer's download is cancelled.
        click("Summer 2026")
        waitFor("This issue can't be downloaded now.")
        click("Cancel download")
        rule.onAllNodesWithText("NotDownloaded").assertCountEquals(2)
        rule.activity.preferences.mobileDataDownloads = false
        CalnovoSdk.serviceUp = true
        // With mobile-data downloads off, Autumn fails with the generic message and leaves no
        // Downloading label.
        click("Autumn 2026")
        waitFor("Something went wrong.")
        rule.onAllNodesWithText("Downloading").assertCountEquals(0)
    }
}
