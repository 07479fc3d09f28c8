/*
 * A thin layer over the SDK for reading and managing downloads. Opening the reader also records
 * the issue as downloaded in the shared repository, which the archive list reads.
 */
package com.calnovo.app.reader.domain.interactor

import com.calnovo.app.library.data.LibraryItemsRepository
import com.calnovo.app.library.presentation.model.DownloadState
import com.calnovo.app.profile.preferences.Preferences
import com.calnovo.sdk.CalnovoSdk
import javax.inject.Inject

class CalnovoSdkInteractor @Inject constructor(
    private val sdk: CalnovoSdk,
    private val preferences: Preferences,
    private val libraryItemsRepository: LibraryItemsRepository,
) {
    suspend fun openReader(publicationId: Int, issueId: Int, isCheckout: Boolean) {
        // The mobile data setting is read at the moment of this call.
        sdk.openReader(issueId, preferences.mobileDataDownloads)
        // This runs only after openReader returns; if that throws, the recorded state stays
        // unchanged.
        libraryItemsRepository.updateDownloadState(issueId, DownloadState.Downloaded)
    }

    fun cancelDownload(issueId: Int) = sdk.cancelDownload(issueId)

    fun deleteAllIssues() = sdk.deleteAllIssues()
}
