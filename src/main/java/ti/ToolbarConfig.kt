package ti

/** How a screen wants its toolbar. */
interface ToolbarConfig {
    fun getScreenTitle(): String?
    fun getToolbarSubtitle(): String?
    fun isToolbarEnabled(): Boolean
    fun isBackButtonHidden(): Boolean
}
