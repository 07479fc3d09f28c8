/*
 * Draws the archive: a search field, a progress bar while loading, then a body chosen by the view
 * model's state, with a snackbar host and at most one dialog above it. All input goes back to the
 * view model: typing calls search, retry buttons call reload, and row taps and menu items pass
 * their issue. Dialogs sit in the view model's list and only the first is shown. Every button
 * confirms it, which lets the next one appear.
 */
package com.calnovo.app.archive.presentation.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.calnovo.app.R
import com.calnovo.app.archive.presentation.viewmodel.ArchiveState
import com.calnovo.app.archive.presentation.viewmodel.ArchiveViewModel
import com.calnovo.app.base.presentation.components.LoadingScreen
import com.calnovo.app.base.presentation.components.NoNetworkConnectionScreen
import com.calnovo.app.base.presentation.components.UnexpectedErrorScreen
import com.calnovo.app.library.presentation.viewmodel.LibraryDialog

@Composable
fun ArchiveScreen(viewModel: ArchiveViewModel) {
    Box {
        Column {
            // A null query shows as an empty field.
            TextField(
                viewModel.query.orEmpty(),
                viewModel::search,
                Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.archive_search)) },
            )
            // The bar is independent of state, so it can appear above a list that is already
            // loaded.
            if (viewModel.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
            // This when covers each ArchiveState subclass, so a new subclass needs a branch here.
            when (val state = viewModel.state) {
                ArchiveState.Loading -> LoadingScreen()
                ArchiveState.NoConnection -> NoNetworkConnectionScreen(viewModel::reload)
                ArchiveState.Error -> UnexpectedErrorScreen(viewModel::reload)
                is ArchiveState.Loaded -> LazyColumn {
                    items(state.issues) { archived ->
                        val issue = archived.issueItem
                        // A row's menu is open only while selectedIssue equals this issue, and
                        // IssueItem is a plain class, so equality here means the same instance.
                        ListItem(
                            { Text(issue.name) },
                            Modifier.clickable { viewModel.onIssueClick(issue) },
                            overlineContent = { Text(issue.downloadStatus.name) },
                            supportingContent = { Text(issue.publicationName) },
                            trailingContent = {
                                IconButton({ viewModel.onMoreOptionsClick(issue) }) {
                                    Icon(Icons.Filled.MoreVert, stringResource(R.string.archive_more_options))
                                }
                                DropdownMenu(viewModel.selectedIssue == issue, viewModel::onDismissRequest) {
                                    DropdownMenuItem({ Text(stringResource(R.string.archive_read)) }, { viewModel.onReadIssueClick(issue) })
                                    DropdownMenuItem({ Text(stringResource(R.string.archive_contents)) }, { viewModel.onViewTocClick(issue) })
                                }
                            },
                        )
                    }
                }
            }
        }
        // It is placed after the Column inside the Box, so the snackbar draws over the list at the
        // bottom.
        SnackbarHost(viewModel.snackbarState, Modifier.align(Alignment.BottomCenter))
    }
    // Dismissing, keeping and cancelling all end in confirmDialogShown for this dialog.
    when (val dialog = viewModel.dialogs.firstOrNull()) {
        is LibraryDialog.Selection -> AlertDialog(
            { viewModel.confirmDialogShown(dialog) },
            confirmButton = {
                TextButton({
                    // The downloads are cancelled first, then the dialog is confirmed like the
                    // other two buttons.
                    viewModel.cancelIssues(dialog.items)
                    viewModel.confirmDialogShown(dialog)
                }) { Text(stringResource(R.string.archive_cancel_download)) }
            },
            dismissButton = {
                TextButton({ viewModel.confirmDialogShown(dialog) }) { Text(stringResource(R.string.archive_keep)) }
            },
            text = { Text(stringResource(R.string.archive_download_unavailable)) },
        )
        // With no pending dialog nothing is drawn. This when has no else, so a new LibraryDialog
        // subclass needs its own branch.
        null -> {}
    }
}
