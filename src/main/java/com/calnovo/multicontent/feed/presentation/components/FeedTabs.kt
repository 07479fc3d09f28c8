/*
 * Draws a scrollable, centered row with one tab per page title in the feed state, and highlights
 * the tab whose index equals the pager's current page. A tap only reports its index to the caller
 * and does not move the pager. The caller must scroll the shared PagerState for the selection to
 * change.
 */
package com.calnovo.multicontent.feed.presentation.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calnovo.app.base.presentation.components.ScrollableCenteredTabRow
import com.calnovo.multicontent.feed.presentation.viewmodel.FeedViewModel
import com.calnovo.styles.AppTheme

@Suppress("PreviewPublic")
@Composable
internal fun FeedTabs(
    pagerState: PagerState,
    state: FeedViewModel.State,
    onTabClick: (Int) -> Unit
) {
    // Reading currentPage here recomposes the row while the user swipes, so the selected tab
    // follows the pager.
    ScrollableCenteredTabRow(
        selectedTabIndex = pagerState.currentPage,
        containerColor = AppTheme.colors.background,
        contentColor = AppTheme.colors.primary,
        edgePadding = 0.dp,
    ) {
        // Tabs are emitted in state.pages order, which keeps each tab index equal to its pager
        // page index.
        state.pages.forEachIndexed { index, page ->
            Tab(
                selected = index == pagerState.currentPage,
                onClick = {
                    onTabClick(index)
                },
                selectedContentColor = AppTheme.colors.primary,
                unselectedContentColor = AppTheme.colors.secondary,
                content = {
                    Text(
                        text = page.title,
                        modifier = Modifier
                            .height(48.dp)
                            .wrapContentHeight(align = Alignment.CenterVertically)
                            .padding(horizontal = 12.dp),
                        style = AppTheme.typography.labelLarge
                    )
                }
            )
        }
    }
}
