package an

import android.app.Activity
import androidx.viewpager.widget.ViewPager

/** Records the selected onboarding page in [selectedPage] and hides the keyboard left from the previous page. */
class OnboardingPageChangeListener(
    private val activity: Activity
) : ViewPager.SimpleOnPageChangeListener() {
    var selectedPage: PageSelection? = null

    override fun onPageSelected(position: Int) {
        selectedPage = PageSelection(position)
        activity.currentFocus?.clearFocus()
    }
}
