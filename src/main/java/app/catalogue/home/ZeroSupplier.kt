package app.catalogue.home

import kotlin.jvm.internal.Lambda

/**
 * Takes no arguments and always returns 0, from one shared instance.
 */
internal object ZeroSupplier : Lambda<Int>(0), Function0<Int> {

    override fun invoke(): Int {
        return 0
    }
}
