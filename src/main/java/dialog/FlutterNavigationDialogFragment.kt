package dialog

import androidx.fragment.app.DialogFragment

/** A Flutter page shown as a dialog over the main screen, found by its tag. */
class FlutterNavigationDialogFragment : DialogFragment()
