package app.catalogue.home

import com.dorritor.ja.catalogue.view.mobile.home.FlutterHomeFragment

/**
 * Lambda that either forwards the order number to the view model or marks an order detail update as pending.
 */
internal class OrderDetailCallback(
    val screen: FlutterHomeFragment,
    val orderNo: String,
    val storeName: String?
) : (Pair<Boolean, Any>) -> Unit {
    override fun invoke(pair: Pair<Boolean, Any>) {
        // A true first element sends the order number for loading; otherwise the flag makes
        // OrderDetailLoadedHandler notify once the detail arrives.
        if (pair.first) {
            screen.homeViewModel.orderNoRelay.accept(orderNo)
        } else {
            screen.pendingOrderDetailUpdate = true
        }
    }
}
