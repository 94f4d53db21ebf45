package app.catalogue.home

import com.dorritor.ja.catalogue.view.mobile.home.FlutterHomeFragment
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity

/**
 * Lambda forwarding an error to the home activity.
 */
internal class HomeErrorHandler(val screen: FlutterHomeFragment) : (Throwable) -> Unit {
    /**
     * Does nothing when the fragment is not attached to a HomeActivity.
     */
    override fun invoke(error: Throwable) {
        (screen.activity as? HomeActivity)?.handleError()
    }
}
