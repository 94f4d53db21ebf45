/*
 * Runs one of two deferred actions chosen by idx. A value of 0 replays a bottom-sheet slide at
 * offset 0, and any other value shows a balloon tooltip against the owner view. Both target and
 * owner arrive as Any and are cast inside each branch, so a mismatched pair throws
 * ClassCastException.
 */
package app.catalogue.home

import android.view.View
import com.skydoves.balloon.Balloon
import tooltip.AnchoredBalloonPresenter

internal class DeferredActionRunnable(
    private val idx: Int,
    private val target: Any,
    private val owner: Any,
) : Runnable {

    override fun run() {
        @Suppress("UseRequire")
        when (idx) {
            0 -> {
                val callback = target as BottomSheetCallbackImpl
                val owner = owner as BottomSheetFragment
                // The sheet view passed to onSlide is the parent of the fragment binding's root,
                // not the root itself.
                callback.onSlide(owner.requireBinding().root.parent as View, 0.0f)
            }

            else -> {
                val target = target as AnchoredBalloonPresenter
                val owner = owner as View
                val balloon = target.balloon

                // Show the balloon on the anchor according to its alignment
                when (target.alignment.ordinal) {
                    0 -> {
                        Balloon.u(balloon, owner, 0, 6)
                    }

                    3 -> {
                        // Only ordinals 0 and 3 act; for ordinal 3 the runnable is posted only
                        // when balloon.i(owner) returns true.
                        if (balloon.i(owner)) {
                            owner.post(rk.i_2(balloon, owner, arrayOf(owner), balloon, owner, 0, 0))
                        }
                    }

                    else -> Unit
                }
            }
        }
    }
}
