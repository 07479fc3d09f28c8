/*
 * Holds a composable lambda that draws the toolbar logo, kept in a nested object so it is created
 * once and shared by every caller.
 */
package com.calnovo.multicontent.feed.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.calnovo.sdk.R

object ComposableSingletons {
    object FeedTopBarKt {
        /**
         * The image fills the row width and centres the drawing within it; a null content
         * description marks it as decorative.
         */
        val logoLambda: @Composable () -> Unit = {
            Image(
                painter = painterResource(id = R.drawable.ic_toolbar_logo),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
            )
        }
    }
}
