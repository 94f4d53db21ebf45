// Stand-in for the order service, a server these machines lack: it answers from the orders and pickup updates a run
// gives it.
package com.dorritor.ja.catalogue.screen.order

import com.dorritor.ja.catalogue.screen.order.businessmodel.OrderDetailBusinessModel
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

object OrderService {
    private val orders = mutableMapOf<String, OrderDetailBusinessModel>()
    private val updates = BehaviorRelay.create<Pair<Boolean, Any>>()

    /** Holds an order under the number it is asked for by. */
    fun putOrder(orderNo: String, detail: OrderDetailBusinessModel) {
        orders[orderNo] = detail
    }

    /** Announces a pickup update; the latest one is replayed to each new subscriber. */
    fun publishBopUpdate(loadNow: Boolean, update: Any) {
        updates.accept(loadNow to update)
    }

    fun bopUpdates(): Observable<Pair<Boolean, Any>> = updates

    fun getOrderDetail(orderNo: String): Single<OrderDetailBusinessModel> = Single.fromCallable {
        orders[orderNo] ?: throw NoSuchElementException("no order $orderNo")
    }
}
