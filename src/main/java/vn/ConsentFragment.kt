package vn

import androidx.fragment.app.Fragment

/** Asks for the user's consent at start. */
class ConsentFragment : Fragment()
