/*
 * Gives the IO dispatcher through an injectable class, and sorts throwables: any IOException
 * counts as a network error, and CalnovoErrorType.Offline as offline.
 */
package com.calnovo.core.presentation.coroutine

import com.calnovo.core.domain.exception.CalnovoErrorType
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

class CoroutineDispatchers @Inject constructor() {
    fun io() = Dispatchers.IO
}

val Throwable.isNetworkError get() = this is IOException

val Throwable.isOfflineError get() = this is CalnovoErrorType.Offline
