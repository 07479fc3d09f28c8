/*
 * Builds the app's Material 3 theme, light or dark according to a flag, and gives composables
 * short accessors for the current colours and type.
 */
package com.calnovo.styles

import androidx.compose.material.LocalContentColor
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

object AppTheme {
    val colors: ColorScheme
        @Composable get() = MaterialTheme.colorScheme

    val typography: Typography
        @Composable get() = MaterialTheme.typography
}

@Composable
fun AppTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    // These are the stock Material 3 schemes, with no custom colours.
    val colors = if (darkTheme) darkColorScheme() else lightColorScheme()
    // The feed's Material 2 components take their text colour from Material 2's LocalContentColor.
    MaterialTheme(colors) {
        // onBackground keeps Material 2 text the same colour as default text on the background, in
        // both light and dark mode.
        CompositionLocalProvider(LocalContentColor provides colors.onBackground, content = content)
    }
}
