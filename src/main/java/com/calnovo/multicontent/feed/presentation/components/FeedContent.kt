/*
 * Draws the feed screen by branching on the view model's current state: a loading screen, retry
 * screens for no connection or errors, or the tabbed content. In the content branch the tab row
 * and the pager share one pager state. A tab tap animates the pager, and every later change of
 * current page is passed to onTabSelected. Item taps go to onItemSelected, and a pull-down calls
 * reload.
 */
package com.calnovo.multicontent.feed.presentation.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.calnovo.app.base.presentation.components.LoadingScreen
import com.calnovo.app.base.presentation.components.NoNetworkConnectionScreen
import com.calnovo.app.base.presentation.components.UnexpectedErrorScreen
import com.calnovo.multicontent.feed.presentation.viewmodel.FeedUiState
import com.calnovo.multicontent.feed.presentation.viewmodel.FeedViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun FeedContent(
    vm: FeedViewModel
) {
    // Copied into a local val so the `is` checks below can smart-cast it; if no branch matches,
    // nothing is drawn.
    val state = vm.state
    if (state is FeedUiState.Loading) {
        LoadingScreen()
    } else if (state is FeedUiState.Content) {
        // With refreshing fixed at false, the indicator only tracks the user's drag; reload
        // progress is shown through the state instead.
        val pullToRefreshState = rememberPullRefreshState(
            refreshing = false,
            onRefresh = vm::reload
        )
        Box(modifier = Modifier.pullRefresh(pullToRefreshState)) {
            Column {
                // The page count is read through a lambda, so it follows tabs.size when new
                // content arrives.
                val pagerState = rememberPagerState {
                    state.tabs.size
                }
                val scope = rememberCoroutineScope()
                // Reports every page change after the initial one to the view model
                LaunchedEffect(pagerState) {
                    // snapshotFlow emits the starting page first; drop(1) skips it, so starting on
                    // page 0 and swiping to page 2 reports only 2.
                    snapshotFlow { pagerState.currentPage }
                        .drop(1)
                        .onEach(vm::onTabSelected)
                        .collect()
                }
                // Tab taps are not reported directly; the animated scroll changes currentPage,
                // which the flow above reports.
                FeedTabs(pagerState, state) { page ->
                    scope.launch {
                        pagerState.animateScrollToPage(page)
                    }
                }
                FeedPager(pagerState, state) { item ->
                    vm.onItemSelected(item)
                }
            }
            // Placed after the Column so it draws on top of the tabs.
            PullRefreshIndicator(
                false,
                pullToRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    } else if (state is FeedUiState.NoConnection) {
        NoNetworkConnectionScreen(vm::reload)
    } else if (state is FeedUiState.Error) {
        UnexpectedErrorScreen(vm::reload)
    }
}
