/*
 * Starts BopusActivity from the given activity, passing the five order values as string extras
 * under their parameter names.
 */
package com.dorritor.ja.catalogue.view.mobile.bopus

import android.app.Activity
import android.content.Intent

/** Opens the pickup screen for a loaded order. */
class OrderNotifier(private val activity: Activity) {
    fun notifyOrder(
        membershipBarcodeString: String,
        orderNumber: String,
        pickupDueDate: String,
        pickupStoreName: String,
        quantity: String
    ) {
        // The pickup screen must read these exact keys; renaming one here leaves that value
        // missing there.
        activity.startActivity(
            Intent(activity, BopusActivity::class.java)
                .putExtra("membershipBarcodeString", membershipBarcodeString)
                .putExtra("orderNumber", orderNumber)
                .putExtra("pickupDueDate", pickupDueDate)
                .putExtra("pickupStoreName", pickupStoreName)
                .putExtra("quantity", quantity)
        )
    }
}
