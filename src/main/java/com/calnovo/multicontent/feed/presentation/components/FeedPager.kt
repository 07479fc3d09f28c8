/*
 * Shows one swipeable page for each entry in the feed state, and each page lays out its articles
 * as cards in a staggered grid. The caller owns the PagerState, which FeedTabs also reads, so
 * swipes and tab selection can share one page index. A tapped card passes its article upward.
 */
package com.calnovo.multicontent.feed.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calnovo.app.base.presentation.components.ArticleCard
import com.calnovo.multicontent.feed.presentation.viewmodel.FeedViewModel
import model.Article

/**
 * Pager que contiene los grids de articulos por cada tab.
 */
@Suppress("PreviewPublic")
@Composable
internal fun FeedPager(
    pagerState: PagerState,
    state: FeedViewModel.State,
    onArticleClick: (Article) -> Unit
) {
    // pageIndex must be a valid index into state.pages, so the PagerState's page count has to
    // match that list's size.
    HorizontalPager(state = pagerState) { pageIndex ->
        val page = state.pages[pageIndex]
        // Adaptive fits as many columns of at least 350 dp as the width allows. For example, 740
        // dp minus 24 dp padding leaves 716 dp, which gives two columns.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Adaptive(minSize = 350.dp),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(12.dp),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(page.articles) { article ->
                ArticleCard(article) { onArticleClick(article) }
            }
        }
    }
}
