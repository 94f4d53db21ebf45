package homescreen

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The bottom sheet the home view model asks for. */
class HomeBottomSheet : BottomSheetDialogFragment()
