/*
 * Gson model pairing a nullable total with a non-null list of Items.
 */
package com.quamenix.data.product.entity.local

import com.google.gson.annotations.SerializedName

data class TrendingWordsResult(
    @SerializedName("total")
    private val total: Int?,
    @SerializedName("items")
    private val items: java.util.ArrayList<Items>
)
