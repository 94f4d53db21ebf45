package com.dorritor.ja.catalogue.screen.order

import com.dorritor.ja.catalogue.screen.order.businessmodel.OrderDetailBusinessModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

/** Pickup orders from the order service: its pickup updates, and the detail of each order number asked for. */
@Singleton
class OrderRepository @Inject constructor(private val orderService: OrderService) {
    val orderNoRelay: PublishRelay<String> = PublishRelay.create()

    /** (whether the order is to be loaded at once, the update) as the service announces them. */
    fun getBopUpdates(): Observable<Pair<Boolean, Any>> = orderService.bopUpdates()

    /** (order number, detail) for each number put on [orderNoRelay]; an unknown order ends it with an error. */
    fun getOrderDetail(): Observable<Pair<String, OrderDetailBusinessModel>> =
        orderNoRelay.concatMapSingle { orderNo -> orderService.getOrderDetail(orderNo).map { orderNo to it } }
}
