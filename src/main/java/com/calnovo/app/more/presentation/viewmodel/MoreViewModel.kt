/*
 * View models for the more section. The handlers that take a callback just run it, leaving
 * navigation to the caller. The two link handlers open a URL read from a string resource in
 * whatever app handles ACTION_VIEW.
 */
package com.calnovo.app.more.presentation.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.calnovo.app.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MoreViewModel @Inject constructor(private val application: Application) : ViewModel() {
    fun onCoverArtClick() = openLink(R.string.cover_art_url)

    fun onMerchClick() = openLink(R.string.merch_url)

    fun onPreferencesClick(onClick: () -> Unit) = onClick()

    fun onSupportClick(onClick: () -> Unit) = onClick()

    fun onAboutClick(onClick: () -> Unit) = onClick()

    /**
     * The activity is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
     * without it startActivity throws.
     */
    private fun openLink(address: Int) = application.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(application.getString(address))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

@HiltViewModel
class MorePreferencesViewModel @Inject constructor() : ViewModel() {
    fun onReaderClick(onClick: () -> Unit) = onClick()

    fun onDisplayClick(onClick: () -> Unit) = onClick()
}
