/*
 * The support screen, a single button that starts an email to the address in a string resource.
 * The view model starts the activity from the application context, and the screen only passes the
 * click through and pads by the window class.
 */
package com.calnovo.app.profile.support.presentation

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import com.calnovo.app.R
import com.calnovo.app.base.presentation.util.WindowSize
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SupportViewModel @Inject constructor(private val application: Application) : ViewModel() {
    /**
     * ACTION_SENDTO with a mailto URI offers only apps that handle email, and startActivity throws
     * ActivityNotFoundException when there is none. NEW_TASK is needed because the context is the
     * application's.
     */
    fun onContactClick() = application.startActivity(
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + application.getString(R.string.support_email)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

@Composable
fun SupportScreen(windowSize: WindowSize, viewModel: SupportViewModel) {
    Button(viewModel::onContactClick, Modifier.padding(windowSize.padding)) {
        Text(stringResource(R.string.support_contact))
    }
}
