/*
 * Reports whether the active network is connected; the answer is false when there is no
 * connectivity service or no active network.
 */
package com.calnovo.app.library.domain

import android.app.Application
import android.net.ConnectivityManager
import javax.inject.Inject

class LibraryIssuesInteractor @Inject constructor(private val application: Application) {
    val isConnected
        get() = application.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}
