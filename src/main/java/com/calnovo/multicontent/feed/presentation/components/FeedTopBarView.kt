/*
 * Shows a fixed top app bar with a centered title, the theme background and a 2 dp elevation. It
 * takes no state or callbacks.
 */
package com.calnovo.multicontent.feed.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calnovo.styles.AppTheme

@Composable
internal fun FeedTopBar() {
    // The title Text fills the available width, so TextAlign.Center centers it across the title
    // slot rather than within its own text bounds.
    TopAppBar(
        title = {
            Text(
                text = "Feed Ranking",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.titleLarge
            )
        },
        backgroundColor = AppTheme.colors.background,
        elevation = 2.dp
    )
}
