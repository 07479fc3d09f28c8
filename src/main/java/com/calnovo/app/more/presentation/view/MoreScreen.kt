/*
 * Builds the More menu: a fixed top bar above a scrolling column of five tappable rows. Every tap
 * goes to a MoreViewModel from Hilt. The cover art and merch rows call it directly. The
 * preferences, support and about rows pass it the caller's navigation callback, so the view model
 * decides when to navigate.
 */
package com.calnovo.app.more.presentation.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.calnovo.app.R
import com.calnovo.app.base.presentation.components.ListRowItem
import com.calnovo.app.more.presentation.components.MoreTopBar
import com.calnovo.app.more.presentation.viewmodel.MoreViewModel

@Composable
fun MoreScreen(
  onPreferencesClick: () -> Unit,
  onSupportClick: () -> Unit,
  onAboutClick: () -> Unit
) {
  // hiltViewModel() binds the instance to the nearest ViewModelStoreOwner, so recomposition reuses
  // it rather than creating a new one.
  val viewModel: MoreViewModel = hiltViewModel()
  Column {
    MoreTopBar()
    // Only the rows scroll; the top bar stays put because it sits outside this scrolling Column.
    Column(
      modifier = Modifier
        .verticalScroll(rememberScrollState())
    ) {
      // Method reference with no navigation callback; like the merch row, it shows a link icon on
      // the right.
      ListRowItem(
        title = stringResource(R.string.profile_cover_art),
        leftIcon = Icons.Filled.Star,
        rightIcon = R.drawable.ic_link,
        onClick = viewModel::onCoverArtClick
      )
      ListRowItem(
        title = stringResource(R.string.profile_merch),
        leftIcon = R.drawable.ic_merch,
        rightIcon = R.drawable.ic_link,
        onClick = viewModel::onMerchClick
      )
      ListRowItem(
        title = stringResource(R.string.profile_preferences),
        leftIcon = Icons.Filled.Settings,
        onClick = {
          viewModel.onPreferencesClick(onPreferencesClick)
        }
      )
      ListRowItem(
        title = stringResource(R.string.profile_support),
        leftIcon = Icons.Filled.Email,
        onClick = {
          viewModel.onSupportClick(onSupportClick)
        }
      )
      ListRowItem(
        title = stringResource(R.string.profile_about),
        leftIcon = Icons.Filled.Info,
        onClick = {
          viewModel.onAboutClick(onAboutClick)
        }
      )
    }
  }
}
