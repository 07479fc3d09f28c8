/*
 * The dark theme switch. The view model forwards its property to the shared Preferences singleton,
 * so flipping the switch saves the value. The activity reads that same state for its theme, so the
 * switch also recolours the whole app.
 */
package com.calnovo.app.profile.preferences.display.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import com.calnovo.app.R
import com.calnovo.app.base.presentation.util.WindowSize
import com.calnovo.app.profile.preferences.Preferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DisplayPreferencesViewModel @Inject constructor(preferences: Preferences) : ViewModel() {
    /**
     * This delegates to the property reference, so reads and writes go straight to Preferences and
     * nothing is held here.
     */
    var darkTheme by preferences::darkTheme
}

@Composable
fun DisplayPreferencesScreen(windowSize: WindowSize, viewModel: DisplayPreferencesViewModel) {
    // The padding follows the window class, for example 64 dp on Expanded.
    Row(Modifier.padding(windowSize.padding), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.dark_theme), Modifier.weight(1f))
        Switch(viewModel.darkTheme, { viewModel.darkTheme = it })
    }
}
