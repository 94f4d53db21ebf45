/*
 * Reacts to page changes in a media banner pager. It flags whether the live-station page is
 * showing and remembers the page for this list position. For horizontal-list pages it checks the
 * matching indicator, stores the page and its auto-play settings in MediaBannerItem's shared
 * companion state, restarts the countdown and toggles play on each MediaBannerItem2. Other pages
 * call onVisible, which stops the timer. Exceptions go to CrashReporter instead of escaping the
 * callback.
 */
package app.catalogue.home

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.viewpager2.widget.ViewPager2
import com.dorritor.ja.catalogue.screen.home.businessmodel.MediaBannerHorizontalListData
import crash.CrashReporter
import databinding.ItemMediaBannerBinding

internal class BannerPageChangeListener(
    private val owner: MediaBannerItem,
    private val position: Int,
    private val binding: ItemMediaBannerBinding
) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(page: Int) {
        try {
            val viewModel = owner.liveStationBannerViewModel
            if (page == 0 && viewModel.isLiveStationEnabled) {
                viewModel.liveBannerSelected.accept(true)
            } else {
                owner.liveStationBannerViewModel.liveBannerSelected.accept(false)
            }
            // Read back by bindBanner when this position is bound again, so the pager reopens on
            // this page.
            MediaBannerItem.pagePositions[position] = page
            val data = owner.data
            if (data.items?.get(page) is MediaBannerHorizontalListData) {
                val radioGroup = binding.indicator
                radioGroup.findViewWithTag<AppCompatRadioButton>("indicator_button_$page")?.isChecked = true
                MediaBannerItem.currentPage = page
                val item = data.items?.get(page) as MediaBannerHorizontalListData
                MediaBannerItem.autoPlayConfig = item.autoPlayConfig
                owner.startCountDown()
                data.adapter?.let {
                    for (i in 0 until it.itemCount) {
                        val mediaBannerItem: MediaBannerItem2? = it.getItem(i) as? MediaBannerItem2
                        mediaBannerItem?.togglePlayPause()
                    }
                }
            } else {
                owner.onVisible()
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }
}
