/*
 * Holds a cached snapshot of one order's status, return, split, payment, pickup and delivery
 * details as immutable values, with nested cache types for the price, pay-at-store and delivery
 * parts.
 */
package com.quamenix.data.order.entity.local

/**
 * Because splitOrders and payment have Nothing as their element type, each can only be null or an
 * empty list.
 */
data class PreviousOrderStatusCache(
    val status: String,
    val subStatus: String,
    val statusWording: String,
    val returnableOrderFlag: Boolean,
    val returnDueDate: Long?,
    val no: String,
    val eReceiptId: String,
    val htmlExistenceFlag: Boolean,
    val returnExistenceFlag: Boolean?,
    val integratedOrderNo: String,
    val splitType: String,
    val splitOrders: List<Nothing>?,
    val cancelable: Boolean,
    val createdDateTime: Long,
    val image: String?,
    val active: Boolean?,
    val totalItems: Long?,
    val totalAmount: PriceEntityCache,
    val isProvisionalOrder: Boolean,
    val payAtStore: OrderStatusPayCache?,
    val payment: ArrayList<Nothing>?,
    val preOrderType: String,
    val delivery: OrderStatusDeliveryCache?,
    val showDeliveryStatusBar: Boolean?
)
