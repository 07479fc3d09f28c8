/*
 * Puts the shared support screen in the More section: a titled top bar above SupportScreen.
 * SupportScreen gets the caller's window size and a SupportViewModel from Hilt, which is created
 * here and passed in explicitly.
 */
package com.calnovo.app.more.presentation.view

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.calnovo.app.R
import com.calnovo.app.base.presentation.util.WindowSize
import com.calnovo.app.more.presentation.components.MoreSectionTopBar
import com.calnovo.app.profile.support.presentation.SupportScreen
import com.calnovo.app.profile.support.presentation.SupportViewModel

@Composable
fun MoreSupportScreen(windowSize: WindowSize) {
  Column {
    MoreSectionTopBar(title = stringResource(R.string.profile_support))
    val viewModel: SupportViewModel = hiltViewModel()
    SupportScreen(windowSize = windowSize, viewModel = viewModel)
  }
}
