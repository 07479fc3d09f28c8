/*
 * Shows the display preferences under a section top bar. A column stacks the titled bar above
 * DisplayPreferencesScreen, which receives the caller's window size unchanged.
 */
package com.calnovo.app.more.presentation.view

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.calnovo.app.base.presentation.util.WindowSize
import com.calnovo.app.more.presentation.components.MoreSectionTopBar
import com.calnovo.app.profile.preferences.display.presentation.DisplayPreferencesScreen
import com.calnovo.app.profile.preferences.display.presentation.DisplayPreferencesViewModel
import resources.R

@Composable
fun MorePreferencesDisplayScreen(windowSize: WindowSize) {
    Column {
        MoreSectionTopBar(title = stringResource(R.string.profile_preferences_display))
        // hiltViewModel scopes the view model to the nearest ViewModelStoreOwner, such as the
        // navigation back stack entry, so the same instance is returned across recompositions.
        val viewModel = hiltViewModel<DisplayPreferencesViewModel>()
        DisplayPreferencesScreen(
            windowSize = windowSize,
            viewModel = viewModel
        )
    }
}
