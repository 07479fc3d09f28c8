package com.calnovo.app.archive.presentation.viewmodel

import com.calnovo.app.library.presentation.model.ArchiveIssue

/**
 * These are the four states the archive screen can draw; only Loaded carries data, the list of
 * issues to show.
 */
sealed class ArchiveState {
    object Loading : ArchiveState()
    class Loaded(val issues: List<ArchiveIssue>) : ArchiveState()
    object NoConnection : ArchiveState()
    object Error : ArchiveState()
}
