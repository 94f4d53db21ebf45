package app.catalogue.home

/**
 * Lambda supplying a constant false.
 */
object FalseSupplier : () -> Boolean {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    override fun invoke() = false
}
