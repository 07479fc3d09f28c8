/*
 * Injectable wrapper that records issue-open and issue-card-menu taps as analytics events, with
 * the publication and issue ids, and the checkout flag where given.
 */
package td

import analytics.Analytics
import javax.inject.Inject

class LibraryAnalytics @Inject constructor() {
    fun trackOpenIssueClick(publicationId: Int, issueId: Int, isCheckout: Boolean) =
        Analytics.log("open_issue", "publication" to publicationId, "issue" to issueId, "checkout" to isCheckout)

    fun trackClickIssueCardMenu(publicationId: Int, issueId: Int) =
        Analytics.log("issue_card_menu", "publication" to publicationId, "issue" to issueId)
}
