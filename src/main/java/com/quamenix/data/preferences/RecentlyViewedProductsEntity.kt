/*
 * Gson model with three private, non-null fields that serialize under the JSON keys productId,
 * priceGroup and timeMillis.
 */
package com.quamenix.data.preferences

import com.google.gson.annotations.SerializedName

internal data class RecentlyViewedProductsEntity(
    @SerializedName("productId")
    private val productId: String,
    @SerializedName("priceGroup")
    private val priceGroup: String,
    @SerializedName("timeMillis")
    private val timeMillis: Long
)
