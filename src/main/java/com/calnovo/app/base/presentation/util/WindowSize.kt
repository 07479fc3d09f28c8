package com.calnovo.app.base.presentation.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The window's width class, with the side padding of content in it. */
enum class WindowSize(val padding: Dp) {
    Compact(16.dp), Medium(32.dp), Expanded(64.dp);

    companion object {
        fun of(widthDp: Int) = when {
            widthDp < 600 -> Compact
            widthDp < 840 -> Medium
            else -> Expanded
        }
    }
}
