/*
 * Passes the first banner's displayed video size to the pager callback, once, when the player
 * first reports it.
 */
package app.catalogue.home

import androidx.media3.common.VideoSize
import io.BaseVideoSizeListener
import km.BannerItem
import kotlin.math.roundToInt

internal class BannerVideoSizeListener(
    private val position: Int,
    private val item: BannerItem,
    private val adapter: HomeBannerPagerAdapter
) : BaseVideoSizeListener() {

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        if (position != 0) {
            return
        }

        if (item.videoWidth == null && item.videoHeight == null) {
            // Width is scaled for non-square pixels, e.g. 720 × 1.5 = 1080; this runs only while
            // both fields are still null.
            item.videoWidth = (videoSize.width * videoSize.pixelWidthHeightRatio).roundToInt()
            item.videoHeight = videoSize.height
            adapter.videoSizeListener.onPageScrolled(item.videoWidth!!, item.videoHeight!!)
        }
    }
}
