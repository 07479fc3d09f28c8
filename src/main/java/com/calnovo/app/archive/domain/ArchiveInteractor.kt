/*
 * Builds the archive list for a publication from the SDK and records each issue's download state
 * in the shared repository as it goes. Every resulting item reads its state from that same map, so
 * later updates show in the list.
 */
package com.calnovo.app.archive.domain

import com.calnovo.app.library.data.LibraryItemsRepository
import com.calnovo.app.library.presentation.model.ArchiveIssue
import com.calnovo.app.library.presentation.model.DownloadState
import com.calnovo.app.library.presentation.model.IssueItem
import com.calnovo.sdk.CalnovoSdk
import javax.inject.Inject

class ArchiveInteractor @Inject constructor(
    private val sdk: CalnovoSdk,
    private val libraryItemsRepository: LibraryItemsRepository,
) {
    /** The publication's issues, each with its download state as the SDK holds it now. */
    fun getIssues(publicationId: Int): List<ArchiveIssue> = sdk.issues(publicationId).map { issue ->
        libraryItemsRepository.updateDownloadState(
            issue.id,
            if (sdk.isDownloaded(issue.id)) DownloadState.Downloaded else DownloadState.NotDownloaded,
        )
        // The item is given the repository's own map object, not a snapshot, and isCheckout is
        // always false here.
        ArchiveIssue(
            IssueItem(
                publicationId, issue.id, false, issue.name, issue.publicationName,
                libraryItemsRepository.downloadStates,
            )
        )
    }
}
