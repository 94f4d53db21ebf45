package app.catalogue.home

import androidx.viewpager.widget.ViewPager

internal class PageChangeListener(
    private val position: Int,
    private val owner: MediaBannerCellCallbacks.MediaViewHolder,
) : ViewPager.l_2() {

    override fun a(state: Int) {
        // Saved before the checks, so the page is recorded even without a controller.
        MediaBannerCellCallbacks.savedPositions[position] = state

        val c = owner.bannerData.playbackController
        // Pages at or past banners.size leave playback unchanged; otherwise the current video
        // stops before the index moves.
        if (c != null && state != c.currentPosition && c.banners.size > state) {
            if (state != c.currentPosition) {
                c.stopVideo(c.currentPosition)
            }
            c.currentPosition = state
            c.updateCurrentPlayback()
        }
    }
}
