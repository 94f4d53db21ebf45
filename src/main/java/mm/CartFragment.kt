package mm

import androidx.fragment.app.Fragment

/** The cart. */
class CartFragment : Fragment()
