package com.calnovo.app.library.presentation.viewmodel

import com.calnovo.app.library.presentation.model.IssueSelectionItem
import java.util.UUID

sealed class LibraryDialog {
    val uuid: UUID = UUID.randomUUID()

    /** Offers to cancel the downloads of these issues. */
    class Selection(val items: Set<IssueSelectionItem>) : LibraryDialog()
}
