/*
 * Shows a message in a PopupWindow whose content is a TextView padded by margin on all four sides;
 * dismissing the window, through dismiss or otherwise, runs the listener.
 */
package popup

import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A popup with an information message; [listener] runs when it is dismissed. */
class InfoPopup(
    parent: Fragment,
    hasActionButton: Boolean,
    margin: Int,
    message: String,
    listener: () -> Unit
) {
    /**
     * The fourth argument is focusable, so hasActionButton decides whether the popup takes focus.
     */
    private val window = PopupWindow(
        TextView(parent.requireContext()).apply { text = message; setPadding(margin, margin, margin, margin) },
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        hasActionButton
    ).apply { setOnDismissListener(listener) }

    fun dismiss() = window.dismiss()
}
