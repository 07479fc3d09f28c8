/*
 * Sets up the application and its single activity, then lays out the app's navigation. The
 * activity themes everything from the injected preferences and shows Main. Main holds a bottom bar
 * built from the sections list and a NavHost that starts at feed. Each bar item navigates by route
 * back down to feed. The more section pushes further routes for preferences, support and about.
 * The window size class is worked out from the screen width on each composition and handed to the
 * screens that pad by it.
 */
package com.calnovo.app

import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.calnovo.app.archive.presentation.view.ArchiveScreen
import com.calnovo.app.base.presentation.util.WindowSize
import com.calnovo.app.more.presentation.components.MoreSectionTopBar
import com.calnovo.app.more.presentation.view.MorePreferencesDisplayScreen
import com.calnovo.app.more.presentation.view.MorePreferencesReaderScreen
import com.calnovo.app.more.presentation.view.MorePreferencesScreen
import com.calnovo.app.more.presentation.view.MoreScreen
import com.calnovo.app.more.presentation.view.MoreSupportScreen
import com.calnovo.app.profile.preferences.Preferences
import com.calnovo.multicontent.feed.presentation.components.FeedContent
import com.calnovo.multicontent.feed.presentation.components.FeedTopBar
import com.calnovo.styles.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * Hilt's application entry point, which lets the activity and view models below receive injected
 * dependencies.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App()

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Hilt fills this during super.onCreate, so it may only be read after that call.
     */
    @Inject
    lateinit var preferences: Preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // darkTheme is Compose state, so flipping it recomposes the theme in place without
        // recreating the activity.
        setContent { AppTheme(preferences.darkTheme) { Main() } }
    }
}

/**
 * Each entry is a route, a label string resource and an icon. A route must match a composable
 * destination below, or its item never shows as selected.
 */
private val sections = listOf(
    Triple("feed", R.string.section_feed, Icons.Filled.Home),
    Triple("archive", R.string.section_archive, Icons.Filled.DateRange),
    Triple("more", R.string.section_more, Icons.Filled.Menu),
)

@Composable
private fun Main() {
    val navController = rememberNavController()
    // This is null before the graph has a current entry, and then no bar item is selected.
    val route = navController.currentBackStackEntryAsState().value?.destination?.route
    // For example, 700 dp gives Medium, which has 32 dp of padding.
    val windowSize = WindowSize.of(LocalConfiguration.current.screenWidthDp)
    Scaffold(bottomBar = {
        NavigationBar {
            sections.forEach { (section, label, icon) ->
                NavigationBarItem(
                    route == section,
                    {
                        // Leaving a section pops it, so that the archive's view model is cleared.
                        navController.navigate(section) {
                            // Everything above feed is popped, so going from archive to more
                            // leaves the stack as feed, more.
                            popUpTo("feed")
                            // Tapping the section already on top does not push a second copy of
                            // it.
                            launchSingleTop = true
                        }
                    },
                    { Icon(icon, null) },
                    label = { Text(stringResource(label)) },
                )
            }
        }
    }) { padding ->
        NavHost(navController, "feed", Modifier.padding(padding)) {
            composable("feed") {
                Column {
                    FeedTopBar()
                    // hiltViewModel is scoped to this back stack entry, so the feed's view model
                    // lives as long as the entry does.
                    FeedContent(hiltViewModel())
                }
            }
            composable("archive") { ArchiveScreen(hiltViewModel()) }
            composable("more") {
                MoreScreen(
                    { navController.navigate("preferences") },
                    { navController.navigate("support") },
                    { navController.navigate("about") },
                )
            }
            composable("preferences") {
                // The first callback opens the reader preferences and the second opens the display
                // preferences.
                MorePreferencesScreen({ navController.navigate("reader") }, { navController.navigate("display") })
            }
            composable("reader") { MorePreferencesReaderScreen() }
            composable("display") { MorePreferencesDisplayScreen(windowSize) }
            composable("support") { MoreSupportScreen(windowSize) }
            composable("about") {
                Column {
                    MoreSectionTopBar(stringResource(R.string.profile_about))
                    val context = LocalContext.current
                    // versionName is asserted non-null, so a package without one throws here.
                    Text(
                        stringResource(R.string.about_version, context.packageManager.getPackageInfo(context.packageName, 0).versionName!!),
                        Modifier.padding(16.dp),
                    )
                }
            }
        }
    }
}
