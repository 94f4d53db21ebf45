package app.catalogue.home

import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout

internal class AspectRatioLayoutListener(
    private val view: ImageView,
    private val aspectRatio: Pair<Int, Int>,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val w = view.width
        // Width 0 means not laid out yet, so the listener stays attached. Example: ratio (16, 9)
        // at width 320 gives height 180.
        if (w > 0) {
            val p = view.layoutParams as? LinearLayout.LayoutParams
            if (p != null) {
                p.height = aspectRatio.second * w / aspectRatio.first
                view.layoutParams = p
            }

            // Removed even when the params are not LinearLayout params, so sizing is attempted
            // once.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
