/*
 * Lets a caller register a no-argument action to run on dismissal.
 */
package app.catalogue.home

internal interface DismissListener {
    fun setOnDismissAction(listener: () -> Unit)
}
