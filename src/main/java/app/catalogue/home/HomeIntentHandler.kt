/*
 * On a tracking event, whose content is unused, checks how HomeActivity was launched. Unless the
 * action is the bop action, an order action with a valid order number marks an order pending and
 * runs handleOrderAction. It then stores an OrderAndPickParameter under showBopBottomSheet in the
 * intent.
 */
package app.catalogue.home

import com.dorritor.ja.catalogue.ext.isValidOrder
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import go.TrackingEvent
import vt.BaseLambda

class HomeIntentHandler(
    private val activity: HomeActivity
): BaseLambda(1), Function1<TrackingEvent, Unit> {
    override fun invoke(p1: TrackingEvent) {
        val isOpenFromBopIntent = (activity.intent.action == "open bop action")
        if (isOpenFromBopIntent.not()) {
            val storeName = activity.intent.getStringExtra("store name")
            val orderNo = activity.intent.getStringExtra("order no")
            val openOrderAction = activity.intent.action == "open order action"
            if (openOrderAction && orderNo.isValidOrder()) {
                activity.isOrderActionPending = true
                activity.handleOrderAction()
                // A null orderNo skips the extra; storeName may stay null.
                orderNo?.also {
                    val orderAndPickParameter =
                        OrderAndPickParameter(storeName = storeName, orderNo = it)
                    activity.intent.putExtra("showBopBottomSheet", orderAndPickParameter)
                }
            }
        }
    }
}
