/*
 * Loads the feed tabs for a pager and exposes them as Compose state. Construction starts the first
 * load. Each reload sets Loading, fetches the feed from the SDK on the IO dispatcher, and ends in
 * Content, NoConnection for an IOException, or Error for any other failure. Tab changes are logged
 * to analytics, and an article tap asks the SDK interactor to open that article's issue.
 */
package com.calnovo.multicontent.feed.presentation.viewmodel

import analytics.Analytics
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnovo.app.reader.domain.interactor.CalnovoSdkInteractor
import com.calnovo.core.presentation.coroutine.CoroutineDispatchers
import com.calnovo.core.presentation.coroutine.isNetworkError
import com.calnovo.sdk.CalnovoSdk
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Article
import model.FeedTab

sealed class FeedUiState {
    object Loading : FeedUiState()

    /** One pager page for each tab. */
    class Content(val tabs: List<FeedTab>) : FeedUiState(), FeedViewModel.State {
        /**
         * Pages are the tabs themselves, one pager page per tab, in feed order.
         */
        override val pages get() = tabs
    }

    object NoConnection : FeedUiState()
    object Error : FeedUiState()
}

@HiltViewModel
class FeedViewModel @Inject constructor(
    private val sdk: CalnovoSdk,
    private val calnovoSdkInteractor: CalnovoSdkInteractor,
    private val dispatchers: CoroutineDispatchers,
) : ViewModel() {

    interface State {
        val pages: List<FeedTab>
    }

    var state by mutableStateOf<FeedUiState>(FeedUiState.Loading)
        private set

    init {
        reload()
    }

    fun reload() {
        viewModelScope.launch {
            state = FeedUiState.Loading
            // Loading is set first so a retry shows progress again. Each call launches its own
            // coroutine, so if reloads overlap, the last one to finish decides the state.
            state = runCatching { withContext(dispatchers.io()) { sdk.feed() } }.fold(
                { FeedUiState.Content(it) },
                { if (it.isNetworkError) FeedUiState.NoConnection else FeedUiState.Error },
            )
        }
    }

    fun onTabSelected(page: Int) = Analytics.log("feed_tab", "page" to page)

    fun onItemSelected(article: Article) {
        viewModelScope.launch {
            // Any failure from openReader is caught and dropped, which leaves the feed state
            // unchanged.
            runCatching { calnovoSdkInteractor.openReader(article.publicationId, article.issueId, false) }
        }
    }
}
