package channel

/** The screen a Flutter page is shown on. */
enum class ScreenType {
    HOME
}
