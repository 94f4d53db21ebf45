package homescreen

import com.dorritor.ja.catalogue.view.mobile.home.FlutterHomeFragment

/** On dismissal, lets the home create the pickup information popup again. */
class PickupInfoPopupListener(private val fragment: FlutterHomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.pickupInfoPopup = null
    }
}
