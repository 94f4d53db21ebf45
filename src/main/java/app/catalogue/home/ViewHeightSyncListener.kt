/*
 * Keeps a cell's container as tall as a watched view. On each layout change the container's layout
 * params get the new height, and a LayoutRequestRunnable posted to the container re-requests its
 * layout.
 */
package app.catalogue.home

import android.view.View
import databinding.LinkCellBinding

class ViewHeightSyncListener(private val binding: LinkCellBinding, private val variant: Int) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Give the container the laid-out view's height, then re-request its layout
        when (variant) {
            0 -> {
                // The height is bottom minus top of the changed view, so top 20 and bottom 180
                // give 160 pixels; old bounds are ignored, so this runs even when the height has
                // not changed.
                val params = binding.container.layoutParams.apply { height = bottom - top }
                binding.container.layoutParams = params
                // Posting runs the re-request on a later turn of the message loop, after the
                // layout pass that fired this callback.
                binding.container.post(LayoutRequestRunnable(binding, 0))
            }
            else -> {
                val params = binding.container.layoutParams.apply { height = bottom - top }
                binding.container.layoutParams = params
                binding.container.post(LayoutRequestRunnable(binding, 1))
            }
        }
    }
}
