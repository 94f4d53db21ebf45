package vn

import androidx.fragment.app.Fragment

/** Confirms the consent given. */
class ConsentConfirmFragment : Fragment()
