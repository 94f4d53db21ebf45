/*
 * Records the selected page for this banner position and, when a playback controller exists, stops
 * the old page's video and starts playback for the new page.
 */
package app.catalogue.home

import androidx.viewpager.widget.ViewPager

internal class PageChangeListener(
    private val position: Int,
    private val owner: MediaBannerCellCallbacks.MediaViewHolder,
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(page: Int) {
        MediaBannerCellCallbacks.savedPositions[position] = page

        val controller = owner.bannerData.playbackController
        // Acts only when the page differs from the current one and indexes an existing banner; for
        // example, 3 banners accept pages 0 to 2.
        if (controller != null && page != controller.currentPosition && controller.banners.size > page) {
            if (page != controller.currentPosition) {
                controller.stopVideo(controller.currentPosition)
            }
            // The position is updated before updateCurrentPlayback so that playback targets the
            // new page.
            controller.currentPosition = page
            controller.updateCurrentPlayback()
        }
    }
}
