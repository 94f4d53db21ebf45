/*
 * A singleton () -> Int that always returns 0.
 */
package app.catalogue.home

internal object ZeroSupplier : () -> Int {

    override fun invoke(): Int {
        return 0
    }
}
