package ti

import ci.CartFragNavController

/** A screen whose fragments navigate through its [CartFragNavController]. */
interface FragNavInjectable {
    val fragNavController: CartFragNavController?
}
