package page

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import channel.PageId
import com.google.firebase.analytics.FirebaseAnalytics

/** Reports a page view to analytics with the user's properties. */
object PageTracker {
    fun track(fragment: Fragment, pageId: PageId, userProperties: Map<String, String>) {
        val params = bundleOf("page_id" to pageId.value, *userProperties.toList().toTypedArray())
        FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("page_view", params)
    }
}
