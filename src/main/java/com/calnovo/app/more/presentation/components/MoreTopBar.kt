/*
 * Top bars for the more section, both on the theme's background colour. One takes its title from
 * ComposableSingletons.FeedTopBarKt.logoLambda and the other shows the title it is given.
 */
package com.calnovo.app.more.presentation.components

import androidx.compose.material.TopAppBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.calnovo.multicontent.feed.presentation.components.ComposableSingletons
import com.calnovo.styles.AppTheme

@Composable
fun MoreTopBar() {
    TopAppBar(title = ComposableSingletons.FeedTopBarKt.logoLambda, backgroundColor = AppTheme.colors.background)
}

@Composable
fun MoreSectionTopBar(title: String) {
    TopAppBar(title = { Text(title) }, backgroundColor = AppTheme.colors.background)
}
