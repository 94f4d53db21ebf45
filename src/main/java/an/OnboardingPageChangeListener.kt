package an

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref

/** Records the selected onboarding page in [selectedPage] and hides the keyboard left from the previous page. */
class OnboardingPageChangeListener(
    private val selectedPage: Ref.ObjectRef<PageSelection>,
    private val activity: Activity
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        selectedPage.element = PageSelection(position)
        activity.currentFocus?.clearFocus()
    }
}
