package f6

/** The store a user selected. */
data class SelectionResult(val storeId: String?)
