package bp

/** A product item as analytics reports it. */
data class Item(val id: String?, val name: String?)
