package common

/** The tabs of the main screen. */
enum class MainTab {
    HOME
}
