/*
 * Lists two preference sections, reader and display, as clickable rows below a fixed section top
 * bar. The view model is obtained once from Hilt, and each row's click is handed to it together
 * with the navigation lambda the caller supplied, rather than calling the lambda directly.
 */
package com.calnovo.app.more.presentation.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.calnovo.app.base.presentation.components.ListRowItem
import com.calnovo.app.more.presentation.components.MoreSectionTopBar
import com.calnovo.app.more.presentation.viewmodel.MorePreferencesViewModel
import resources.R

@Composable
fun MorePreferencesScreen(
    onReaderClick: () -> Unit,
    onDisplayClick: () -> Unit
) {
    val viewModel: MorePreferencesViewModel = hiltViewModel()
    Column {
        MoreSectionTopBar(title = stringResource(R.string.profile_preferences))
        // Only this inner column scrolls, so the top bar stays in place; rememberScrollState keeps
        // the scroll offset across recompositions.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
        ) {
            ListRowItem(
                text = stringResource(R.string.profile_preferences_reader),
                onClick = { viewModel.onReaderClick(onReaderClick) }
            )
            ListRowItem(
                text = stringResource(R.string.profile_preferences_display),
                onClick = { viewModel.onDisplayClick(onDisplayClick) }
            )
        }
    }
}
