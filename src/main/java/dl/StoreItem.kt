package dl

/** The SKU chosen for a product, with what narrows its stores. */
data class StoreItem(
    val l2Id: String?,
    val skuCode: String?,
    val priceGroupSequence: String?,
    val skuFilters: ArrayList<String>?
)
