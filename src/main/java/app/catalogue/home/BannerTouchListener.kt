/*
 * Only adjusts parent interception and never consumes touch events itself.
 */
package app.catalogue.home

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the parent intercept downward drags while the list is scrolled to its top.
 */
internal class BannerTouchListener : RecyclerView.OnItemTouchListener {
    private var startY = 0f
    private var canScrollUp = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = e.y
                // Checked once per gesture: false means the list already sits at its top.
                canScrollUp = rv.canScrollVertically(-1)
            }
            MotionEvent.ACTION_MOVE -> {
                // A downward move (y grows) on a list at its top gives the gesture back to the
                // parent; any other move keeps it in the list.
                if (!canScrollUp && startY < e.y) {
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
