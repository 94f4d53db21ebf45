package app.catalogue.home

import vt.BaseLambda

/**
 * Takes no arguments and always returns 0, from one shared instance.
 */
internal object ZeroSupplier : BaseLambda(0), Function0<Int> {

    override fun invoke(): Int {
        return 0
    }
}
