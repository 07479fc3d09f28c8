package com.calnovo.core.domain.exception

sealed class CalnovoErrorType : Exception() {
    /** The issue is not downloaded and the content service can't be reached. */
    class Offline : CalnovoErrorType()

    /** Downloads over a metered network are turned off in the reader preferences. */
    class MobileDataDownloadNotAllowed : CalnovoErrorType()
}
