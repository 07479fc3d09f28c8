/*
 * Shared Compose building blocks for screens. The two error screens differ only in their message
 * and pass the retry callback straight to one private layout. Likewise, the three public
 * ListRowItem overloads turn their left icon into a composable slot for one private row. The tab
 * row measures its own tabs through the indicator callback and feeds that width back into its edge
 * padding on the next layout.
 */
package com.calnovo.app.base.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.calnovo.core.R
import com.calnovo.styles.AppTheme
import model.Article

@Composable
fun ArticleCard(article: Article, onClick: () -> Unit) {
    // The whole card is the click target, and only the article's title is drawn in it.
    Card(onClick, Modifier.fillMaxWidth()) {
        Text(article.title, Modifier.padding(16.dp), style = AppTheme.typography.titleLarge)
    }
}

/** Material3's scrollable tab row whose tabs stand centred while they fit in the width. */
@Composable
fun ScrollableCenteredTabRow(
    selectedTabIndex: Int,
    containerColor: Color,
    contentColor: Color,
    edgePadding: Dp,
    tabs: @Composable () -> Unit,
) {
    // BoxWithConstraints supplies maxWidth, the width the tabs are centred within.
    BoxWithConstraints {
        // The indicator is handed the tabs' positions, and so learns their width after a layout.
        var tabsWidth by remember { mutableStateOf(maxWidth) }
        // For example, a width of 360 dp with tabs totalling 200 dp gives (360 - 200) / 2 = 80 dp
        // on each side. When the tabs are wider than the width the half is negative and
        // edgePadding wins, so the row scrolls as usual. On the first pass tabsWidth equals
        // maxWidth, so edgePadding is used.
        ScrollableTabRow(
            selectedTabIndex,
            containerColor = containerColor,
            contentColor = contentColor,
            edgePadding = max(edgePadding, (maxWidth - tabsWidth) / 2),
            indicator = { positions ->
                SideEffect { tabsWidth = positions.fold(0.dp) { width, tab -> width + tab.width } }
                if (selectedTabIndex < positions.size) {
                    // The guard means an index past the last tab draws no indicator instead of
                    // throwing.
                    TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(positions[selectedTabIndex]))
                }
            },
            tabs = tabs,
        )
    }
}

@Composable
fun LoadingScreen() {
    // A spinner centred in all the space it is given.
    Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
}

@Composable
fun NoNetworkConnectionScreen(onRetry: () -> Unit) = ErrorScreen(R.string.network_error, onRetry)

@Composable
fun UnexpectedErrorScreen(onRetry: () -> Unit) = ErrorScreen(R.string.unexpected_error, onRetry)

@Composable
private fun ErrorScreen(message: Int, onRetry: () -> Unit) {
    // The message and the retry button are centred on both axes.
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        Text(stringResource(message))
        Button(onRetry) { Text(stringResource(R.string.retry)) }
    }
}

/**
 * Icon tints the vector with the current content colour, while the overload below uses Image,
 * which draws the drawable as it is.
 */
@Composable
fun ListRowItem(title: String, leftIcon: ImageVector, rightIcon: Int? = null, onClick: () -> Unit) =
    ListRowItem(title, { Icon(leftIcon, null) }, rightIcon, onClick)

@Composable
fun ListRowItem(title: String, leftIcon: Int, rightIcon: Int? = null, onClick: () -> Unit) =
    ListRowItem(title, { Image(painterResource(leftIcon), null) }, rightIcon, onClick)

/**
 * With no left icon the empty slot takes no space, so the title starts 32 dp in, that is, the
 * row's 16 dp plus the text's own 16 dp.
 */
@Composable
fun ListRowItem(text: String, onClick: () -> Unit) = ListRowItem(text, {}, null, onClick)

@Composable
private fun ListRowItem(title: String, leftIcon: @Composable () -> Unit, rightIcon: Int?, onClick: () -> Unit) {
    // clickable comes before padding, so taps on the padding also count.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        leftIcon()
        // weight(1f) gives the title the remaining width, which pushes the right icon to the end.
        Text(title, Modifier.weight(1f).padding(horizontal = 16.dp))
        // When rightIcon is null, nothing is drawn on the right.
        rightIcon?.let { Image(painterResource(it), null) }
    }
}
