/*
 * Shows the reader preferences under a section top bar titled with the reader preferences string,
 * stacked in a column. ReaderPreferencesScreen receives its view model from Hilt, scoped to the
 * nearest ViewModelStoreOwner, so it persists across recompositions.
 */
package com.calnovo.app.more.presentation.view

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.calnovo.app.more.presentation.components.MoreSectionTopBar
import com.calnovo.app.profile.preferences.reader.presentation.ReaderPreferencesScreen
import com.calnovo.app.profile.preferences.reader.presentation.ReaderPreferencesViewModel
import resources.R

@Composable
fun MorePreferencesReaderScreen() {
    Column {
        MoreSectionTopBar(title = stringResource(R.string.profile_preferences_reader))
        ReaderPreferencesScreen(viewModel = hiltViewModel<ReaderPreferencesViewModel>())
    }
}
