/*
 * Gson model for one entry with a type, title and url, plus three category levels that each have
 * an id and a name. Every field is nullable and private, so Gson reads and writes them through
 * reflection.
 */
package com.quamenix.data.product.entity.local

import com.google.gson.annotations.SerializedName

data class Items(
    @SerializedName("type")
    private val type: String?,
    @SerializedName("title")
    private val title: String?,
    @SerializedName("url")
    private val url: String?,
    @SerializedName("l1CategoryId")
    private val l1CategoryId: Int?,
    @SerializedName("l1CategoryName")
    private val l1CategoryName: String?,
    @SerializedName("l2CategoryId")
    private val l2CategoryId: Int?,
    @SerializedName("l2CategoryName")
    private val l2CategoryName: String?,
    @SerializedName("l3CategoryId")
    private val l3CategoryId: Int?,
    @SerializedName("l3CategoryName")
    private val l3CategoryName: String?
)
