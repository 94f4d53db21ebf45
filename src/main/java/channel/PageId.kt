package channel

/** The Flutter pages the app tracks, with the id analytics knows them by. */
enum class PageId(val value: String) {
    HOME("home")
}
