/*
 * Re-requests layout of the binding's container when run; ViewHeightSyncListener posts it to the
 * container after changing the container's height.
 */
package app.catalogue.home

import databinding.LinkCellBinding

class LayoutRequestRunnable(private val binding: LinkCellBinding, private val variant: Int) : Runnable {
    override fun run() {
        when (variant) {
            0 -> {
                binding.container.requestLayout()
            }
            else -> {
                binding.container.requestLayout()
            }
        }
    }
}
