/*
 * A process-wide map from issue id to download state. It is Compose state, so any composition
 * reading an entry recomposes when that entry changes.
 */
package com.calnovo.app.library.data

import androidx.compose.runtime.mutableStateMapOf
import com.calnovo.app.library.presentation.model.DownloadState
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LibraryItemsRepository @Inject constructor() {
    val downloadStates = mutableStateMapOf<Int, DownloadState>()

    fun updateDownloadState(issueId: Int, state: DownloadState) {
        downloadStates[issueId] = state
    }
}
