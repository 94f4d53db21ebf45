/*
 * Sets an ImageView's height from its width and a fixed aspect ratio once layout gives it a width,
 * then unregisters itself so the resize runs one time.
 */
package app.catalogue.home

import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout

internal class AspectRatioLayoutListener(
    private val view: ImageView,
    private val aspectRatio: Pair<Int, Int>,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val width = view.width
        if (width > 0) {
            val params = view.layoutParams as? LinearLayout.LayoutParams
            if (params != null) {
                // Height is second / first times width; for example, ratio (16, 9) at width 320
                // gives 9 * 320 / 16 = 180, truncated by integer division.
                params.height = aspectRatio.second * width / aspectRatio.first
                view.layoutParams = params
            }

            // Removal happens only once the width is positive, so a zero-width layout pass keeps
            // the listener for the next pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
