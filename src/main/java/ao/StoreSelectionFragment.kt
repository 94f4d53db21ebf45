package ao

import androidx.fragment.app.Fragment

/** Store selection, for a product (its arguments) or for the scenario alone. */
class StoreSelectionFragment : Fragment()
