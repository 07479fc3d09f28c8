/*
 * The switch for downloading on mobile data. The view model writes through to the shared
 * Preferences, and CalnovoSdkInteractor reads the same value each time it opens the reader, so a
 * change applies to the next opening.
 */
package com.calnovo.app.profile.preferences.reader.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.calnovo.app.R
import com.calnovo.app.profile.preferences.Preferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReaderPreferencesViewModel @Inject constructor(preferences: Preferences) : ViewModel() {
    /**
     * This delegates to the property reference, so the switch reads and writes Preferences
     * directly.
     */
    var mobileDataDownloads by preferences::mobileDataDownloads
}

@Composable
fun ReaderPreferencesScreen(viewModel: ReaderPreferencesViewModel) {
    // This screen uses a fixed 16 dp of padding, where the display screen pads by window size.
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.mobile_data_downloads), Modifier.weight(1f))
        Switch(viewModel.mobileDataDownloads, { viewModel.mobileDataDownloads = it })
    }
}
