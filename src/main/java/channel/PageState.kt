package channel

/** What a Flutter page reports about itself. */
sealed class PageState {
    data class Page(
        val pageName: String,
        val pageId: PageId = PageId.HOME,
        val campaignCodes: List<String> = emptyList()
    ) : PageState()
}
