package gn

import androidx.fragment.app.Fragment

/** A store chosen for the user: its store_id, floor-map flags and selected_gender arguments. */
class PersonalizedStoreFragment : Fragment()
