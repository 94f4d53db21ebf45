/*
 * Page-change handler for a ViewPager2 banner. It toggles the previous and next arrows, saves the
 * page index under pageKey, toggles play state, and restarts auto-play through the callback or the
 * progress timer. It then checks the matching indicator radio button. Any exception is caught and
 * handed to ng.g.a().c instead of propagating.
 */
package app.catalogue.home

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.viewpager2.widget.ViewPager2
import databinding.ItemPagerBinding

internal class PageSelectionListener(
    private val pager: ViewPager2,
    private val binding: ItemPagerBinding,
    private val pageCount: Int,
    private val pageKey: Int,
    private val owner: MediaBannerItem2,
) : ViewPager2.OnPageChangeCallback() {

    @Suppress("TooGenericExceptionCaught")
    override fun onPageSelected(position: Int) {
        try {
            val size = pager.adapter?.itemCount ?: 0
            val isLastPage = position == size - 1
            // With 3 pages, position 0 hides previous and position 2 hides next; a single page
            // hides both.
            binding.setPreviousVisible(position != 0 && size > 1)
            binding.setNextVisible(isLastPage.not() && size > 1)
            // Maps a looping adapter position onto a real page; for example, pageCount 4 and
            // position 9 give index 1. A pageCount of 0 throws, and the catch below absorbs it.
            val index = position % pageCount
            MediaBannerItem2.savedPositions[pageKey] = index
            owner.togglePlayPause()
            if (owner.isPagerEnabled() && owner.viewModel.isAutoPlayEnabled) {
                val callback = owner.onPlayCallback
                if (callback == null) {
                    owner.startProgressTimer()
                } else {
                    callback.invoke()
                }
            }

            // Indicators are found by the tag tagPrefix plus index; a missing tag yields null and
            // the cast throws, which the catch absorbs.
            val prepared = binding.indicatorGroup
                .findViewWithTag<View>(owner.tagPrefix + index)
            (prepared as AppCompatRadioButton).isChecked = true
        } catch (e: Exception) {
            ng.g.a().c(e)
        }
    }
}
