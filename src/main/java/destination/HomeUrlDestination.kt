package destination

/** A page the home screen links to, with the personalization the home had when it was chosen. */
data class HomeUrlDestination(
    val url: String?,
    val nextPageName: String?,
    val personalizedCategories: List<String>,
    val isPersonalized: Boolean
)
