/*
 * Backs an archive screen with Compose-observable state. It loads archived issues, filters them by
 * a text query, opens an issue in the reader, and keeps download-state flags, dialogs, a loading
 * flag and a snackbar. reload runs from init and keeps the full result in allIssues, and search
 * builds the shown Loaded list from that copy without fetching again. openIssue marks the issue
 * queued and asks the SDK interactor to open the reader. On failure it shows a dialog or a retry
 * snackbar, chosen by the kind of error. When the view model is cleared, it blocks until the
 * interactor has deleted all issues.
 */
package com.calnovo.app.archive.presentation.viewmodel

import android.app.Application
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnovo.app.archive.domain.ArchiveInteractor
import com.calnovo.app.base.presentation.viewmodel.SnackbarViewModel
import com.calnovo.app.issue.main.navigator.IssueListNavigator
import com.calnovo.app.library.data.LibraryItemsRepository
import com.calnovo.app.library.domain.LibraryIssuesInteractor
import com.calnovo.app.library.presentation.model.ArchiveIssue
import com.calnovo.app.library.presentation.model.DownloadState
import com.calnovo.app.library.presentation.model.IssueItem
import com.calnovo.app.library.presentation.model.IssueSelectionItem
import com.calnovo.app.library.presentation.viewmodel.LibraryDialog
import com.calnovo.app.reader.domain.interactor.CalnovoSdkInteractor
import com.calnovo.core.R
import com.calnovo.core.domain.exception.CalnovoErrorType
import com.calnovo.core.presentation.coroutine.CoroutineDispatchers
import com.calnovo.core.presentation.coroutine.isNetworkError
import com.calnovo.core.presentation.coroutine.isOfflineError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import td.LibraryAnalytics

@HiltViewModel
class ArchiveViewModel @Inject constructor(
    override val application: Application,
    private val archiveInteractor: ArchiveInteractor,
    private val calnovoSdkInteractor: CalnovoSdkInteractor,
    private val issueListNavigator: IssueListNavigator,
    private val libraryAnalytics: LibraryAnalytics,
    private val issuesInteractor: LibraryIssuesInteractor,
    private val libraryItemsRepository: LibraryItemsRepository,
    private val dispatchers: CoroutineDispatchers,
) : ViewModel(), SnackbarViewModel {

    /**
     * Starts as Loading. reload sets Loaded, NoConnection or Error, and search only ever replaces
     * a Loaded state with another Loaded state.
     */
    var state by mutableStateOf<ArchiveState>(ArchiveState.Loading)
        private set

    /**
     * Holds the unfiltered list from the last successful load and stays empty until one succeeds.
     * search always filters from here, so widening the query brings back items that a narrower
     * query hid.
     */
    private var allIssues: List<ArchiveIssue> = emptyList()

    /**
     * The query is stored even while nothing is loaded, so the next successful reload applies it
     * through search.
     */
    var query: String? by mutableStateOf(null)

    /**
     * Holds the issue whose options menu is open; null means the menu is closed.
     */
    var selectedIssue: IssueItem? by mutableStateOf(value = null)
        private set

    /**
     * Dialogs are added in openIssue and removed one at a time by uuid in confirmDialogShown.
     */
    var dialogs: List<LibraryDialog> by mutableStateOf(value = listOf())
        private set

    /**
     * This flag is true only while openReader is running.
     */
    var isLoading by mutableStateOf(value = false)
        private set

    override var snackbarState = SnackbarHostState()

    init {
        reload()
    }

    fun reload() {
        viewModelScope.launch {
            // Resetting to Loading makes any search call during the fetch return early instead of
            // filtering stale data.
            state = ArchiveState.Loading

            runCatching {
                // The fetch runs on the IO dispatcher. The assignments after it run back in the
                // launching context.
                val archiveIssues = withContext(dispatchers.io()) {
                    archiveInteractor.getIssues(8339)
                }
                allIssues = archiveIssues
                state = ArchiveState.Loaded(archiveIssues)
                // Applies the kept query to the fresh list; for example, a query "art" set before
                // the reload narrows the new list instead of showing all of it.
                search(query)
            }.onFailure { error ->
                state = if (error.isNetworkError) {
                    ArchiveState.NoConnection
                } else {
                    ArchiveState.Error
                }
            }
        }
    }

    fun search(query: String?) {
        this.query = query

        val currentState = state

        // With no Loaded list there is nothing to filter. The query is still saved above.
        if (currentState !is ArchiveState.Loaded) {
            return
        }

        // A null or empty query shows the whole list.
        val newIssues = if (query.isNullOrEmpty()) {
            allIssues
        } else {
            // Matches case-insensitive substrings of either the issue name or the publication
            // name; for example, "mon" matches a name "Monthly Review".
            allIssues.filter { archived ->
                archived.issueItem.name.contains(
                    query,
                    ignoreCase = true
                ) || archived.issueItem.publicationName.contains(
                    query,
                    ignoreCase = true
                )
            }
        }

        // A new Loaded instance is assigned so that Compose observers see the change.
        state = ArchiveState.Loaded(newIssues)
    }

    fun onIssueClick(issueItem: IssueItem) {
        openIssue(issueItem)
    }

    private fun openIssue(issue: IssueItem) {
        libraryAnalytics.trackOpenIssueClick(
            publicationId = issue.publicationId,
            issueId = issue.issueId,
            isCheckout = issue.isCheckout
        )

        // Issues that are not downloaded yet are shown as queued while the reader opens.
        if (issue.downloadStatus != DownloadState.Downloaded) {
            libraryItemsRepository.updateDownloadState(issue.issueId, DownloadState.Queued)
        }

        viewModelScope.launch {
            showLoading()
            runCatching {
                calnovoSdkInteractor.openReader(
                    issue.publicationId,
                    issue.issueId,
                    issue.isCheckout,
                )
            }.onSuccess {
                hideLoading()
            }.onFailure { error ->
                hideLoading()
                // The first matching branch wins, so an error that is both offline and network is
                // handled as offline.
                when {
                    error.isOfflineError -> {
                        // If the error is offline but the interactor reports a connection, a
                        // Selection dialog for this issue is queued; otherwise a retry snackbar is
                        // shown.
                        if (issuesInteractor.isConnected) {
                            dialogs = dialogs + LibraryDialog.Selection(
                                setOf(IssueSelectionItem(issue.issueId))
                            )
                        } else {
                            // Retrying calls openIssue again, which tracks analytics and marks the
                            // issue queued a second time.
                            showSnackbarWithRetry(
                                R.string.network_error,
                                { openIssue(issue) },
                            )
                        }
                    }
                    error.isNetworkError -> {
                        showSnackbarWithRetry(
                            R.string.network_error,
                            { openIssue(issue) },
                        )
                    }

                    else -> {
                        showSnackbarWithRetry(
                            R.string.unexpected_error,
                            { openIssue(issue) },
                        )
                    }
                }
                // For every error except a refused mobile-data download, the card shows
                // Downloading for 3000 ms and then falls back to NotDownloaded. This runs in a
                // child coroutine.
                if (error !is CalnovoErrorType.MobileDataDownloadNotAllowed) {
                    launch {
                        libraryItemsRepository.updateDownloadState(
                            issue.issueId,
                            DownloadState.Downloading,
                        )
                        delay(3000)
                        libraryItemsRepository.updateDownloadState(
                            issue.issueId,
                            DownloadState.NotDownloaded,
                        )
                    }
                }
            }
        }
    }

    private fun showLoading() {
        isLoading = true
    }

    private fun hideLoading() {
        isLoading = false
    }

    fun cancelIssues(selectionItems: Set<IssueSelectionItem>) {
        // Each issue gets its own coroutine, so one failed cancel does not stop the others.
        selectionItems.forEach { selectionItem ->
            viewModelScope.launch {
                val issueId = selectionItem.issueId
                // The issue is marked NotDownloaded at once for the UI, and again after a
                // successful cancel. A failed cancel is swallowed and leaves this mark in place.
                libraryItemsRepository.updateDownloadState(
                    issueId,
                    DownloadState.NotDownloaded,
                )

                runCatching {
                    withContext(dispatchers.io()) {
                        calnovoSdkInteractor.cancelDownload(issueId)
                    }
                }.onSuccess {
                    libraryItemsRepository.updateDownloadState(
                        issueId,
                        DownloadState.NotDownloaded,
                    )
                }
            }
        }
    }

    fun confirmDialogShown(dialog: LibraryDialog) {
        // Removes only the dialog with this uuid; other queued dialogs stay.
        dialogs = dialogs.filterNot { it.uuid == dialog.uuid }
    }

    override fun onCleared() {
        // Blocks the calling thread until deleteAllIssues returns, before super.onCleared runs.
        runBlocking {
            calnovoSdkInteractor.deleteAllIssues()
        }
        super.onCleared()
    }

    fun onMoreOptionsClick(issue: IssueItem) {
        libraryAnalytics.trackClickIssueCardMenu(
            publicationId = issue.publicationId,
            issueId = issue.issueId
        )
        // A non-null value opens the options menu for this issue.
        selectedIssue = issue
    }

    fun onDismissRequest() {
        selectedIssue = null
    }

    fun onViewTocClick(issue: IssueItem) {
        // The source tag "IssueTOC" is passed as given.
        issueListNavigator.navigateToTocList(
            issueId = issue.issueId,
            publicationId = issue.publicationId,
            source = "IssueTOC",
        )
        // Closes the options menu after starting navigation.
        onDismissRequest()
    }

    fun onReadIssueClick(issue: IssueItem) {
        // Opens the issue through the same path as a card click, then closes the menu.
        onIssueClick(issue)
        onDismissRequest()
    }
}
