/*
 * Handles a loaded order detail. If an update is pending, it notifies the order with the delivery
 * text, store name and quantity, using empty text or "0" when these are missing, then clears the
 * pending flag. The order-number extra is removed from the activity intent in every case.
 */
package app.catalogue.home

import com.dorritor.ja.catalogue.screen.order.businessmodel.OrderDetailBusinessModel
import com.dorritor.ja.catalogue.view.mobile.home.FlutterHomeFragment

internal class OrderDetailLoadedHandler(val screen: FlutterHomeFragment) :
    (Pair<String, OrderDetailBusinessModel>) -> Unit {
    override fun invoke(pair: Pair<String, OrderDetailBusinessModel>) {
        val orderNo = pair.first
        val orderDetail = pair.second
        if (screen.pendingOrderDetailUpdate) {
            val deliveryDate = orderDetail.delivery?.deliveryDateToText ?: ""
            val storeName = orderDetail.pickUpStore?.name ?: ""
            val quantity = orderDetail.totalQuantity?.toString() ?: "0"
            screen.orderNotifier.notifyOrder(orderNo, orderDetail.no, deliveryDate, storeName, quantity)
            screen.pendingOrderDetailUpdate = false
        }
        screen.activity?.intent?.removeExtra("order no")
    }
}
