/*
 * A mix-in for view models that show snackbars on a shared SnackbarHostState. Implementers must
 * also be ViewModel subclasses, because the default method casts this to ViewModel to launch in
 * its scope, and the cast throws otherwise.
 */
package com.calnovo.app.base.presentation.viewmodel

import android.app.Application
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnovo.core.R
import kotlinx.coroutines.launch

interface SnackbarViewModel {
    val application: Application
    val snackbarState: SnackbarHostState

    /** Shows the message with a Retry action, without holding up the caller. */
    fun showSnackbarWithRetry(message: Int, onRetry: () -> Unit) {
        (this as ViewModel).viewModelScope.launch {
            val result = snackbarState.showSnackbar(
                application.getString(message),
                application.getString(R.string.retry),
            )
            // Any other result, such as Dismissed, ends the coroutine without calling onRetry.
            if (result == SnackbarResult.ActionPerformed) onRetry()
        }
    }
}
