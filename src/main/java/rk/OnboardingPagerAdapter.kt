/*
 * Feeds a ViewPager one centered TextView per string in pages. Assigning pages calls
 * notifyDataSetChanged, and a tap on a view reports that view's position to onPageClick.
 */
package rk

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter

/** Shows each onboarding page's text; a tap on a page goes to [onPageClick]. */
class OnboardingPagerAdapter(private val onPageClick: (Int) -> Unit = {}) : PagerAdapter() {
    var pages: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = pages.size

    // instantiateItem returns the view itself as the page key, so an identity check is enough to
    // match them.
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        TextView(container.context).apply {
            text = pages[position]
            gravity = Gravity.CENTER
            // The position is captured when the view is created, so the callback receives the
            // index the page had at that time.
            setOnClickListener { onPageClick(position) }
            container.addView(this)
        }

    // Removes exactly the view that instantiateItem added for this page.
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
