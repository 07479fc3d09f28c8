package androidx.compose.ui.platform

import android.view.View

internal object z_2 {
    fun a(view: View) {
        // setForceDarkAllowed exists only from API level 29.
        view.setForceDarkAllowed(false)
    }
}
