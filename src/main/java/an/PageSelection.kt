package an

/** The onboarding page the user is on. */
data class PageSelection(val position: Int)
