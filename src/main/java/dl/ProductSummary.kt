package dl

/** The product a store screen is opened for. */
data class ProductSummary(val productId: String?, val name: String?)
