/*
 * Callback pair that tells an implementer when it becomes visible or hidden.
 */
package app.catalogue.home

internal interface VisibilityListener {
    fun onVisible()
    fun onHidden()
}
