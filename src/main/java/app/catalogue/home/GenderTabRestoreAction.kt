package app.catalogue.home

import android.os.Bundle
import androidx.core.view.doOnPreDraw

class GenderTabRestoreAction(private val homeFragment: HomeFragment) :
    Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, p2: Bundle) {
        val position = p2.getString("genderPosition")
        val tabLayout = homeFragment.binding.genderTab
        // Selection waits for pre-draw so the tabs are laid out; an absent "genderPosition" gives
        // an empty text.
        tabLayout.doOnPreDraw { GenderTabSelector(tabLayout, homeFragment, position ?: "").run() }
    }
}
