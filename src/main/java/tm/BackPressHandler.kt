package tm

/** A fragment that decides whether back leaves it; [goBack] pops it. */
interface BackPressHandler {
    fun handleBackPressed(goBack: () -> Unit)
}
