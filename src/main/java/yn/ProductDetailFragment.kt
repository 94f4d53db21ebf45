package yn

import androidx.fragment.app.Fragment

/** A product's detail in a store, from its product arguments. */
class ProductDetailFragment : Fragment()
