/*
 * Opening an issue's contents is passed to the SDK, which is given the issue id.
 */
package com.calnovo.app.issue.main.navigator

import com.calnovo.sdk.CalnovoSdk
import javax.inject.Inject

class IssueListNavigator @Inject constructor(private val sdk: CalnovoSdk) {
    fun navigateToTocList(issueId: Int, publicationId: Int, source: String) = sdk.showContents(issueId)
}
