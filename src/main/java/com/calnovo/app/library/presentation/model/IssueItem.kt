package com.calnovo.app.library.presentation.model

enum class DownloadState { Downloaded, Queued, Downloading, NotDownloaded }

class IssueItem(
    val publicationId: Int,
    val issueId: Int,
    val isCheckout: Boolean,
    val name: String,
    val publicationName: String,
    private val downloadStates: Map<Int, DownloadState>,
) {
    /** Read from the store of download states, so that what shows it follows each change. */
    val downloadStatus get() = downloadStates.getValue(issueId)
}

class ArchiveIssue(val issueItem: IssueItem)

data class IssueSelectionItem(val issueId: Int)
