package com.dorritor.ja.catalogue.screen.order.businessmodel

/** One order's detail as the screens show it. */
data class OrderDetailBusinessModel(
    val no: String,
    val items: List<Any>,
    val delivery: OrderDelivery?,
    val pickUpStore: PickUpStore?,
    val totalQuantity: Int?
)

/** When an order is delivered or due for pickup, as text. */
data class OrderDelivery(val deliveryDateToText: String)

/** The store an order is picked up at. */
data class PickUpStore(val id: String, val name: String, val address: String)
