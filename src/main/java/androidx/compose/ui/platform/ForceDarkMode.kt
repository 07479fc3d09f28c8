/*
 * Turns off the system's automatic force-dark recoloring for the given view.
 */
package androidx.compose.ui.platform

import android.view.View

internal object ForceDarkMode {
    fun disallowForceDark(view: View) {
        view.setForceDarkAllowed(false)
    }
}
