/*
 * Player listener for a video page. On ready it shows the video, and on end or on an error not
 * caused by VideoAutoPlayException it shows the image and hides the video. Unlike the cell
 * variant, it posts no delayed runnable, and on end it marks the banner data's video state.
 */
package app.catalogue.home

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import com.dorritor.ja.catalogue.ext.hide
import com.dorritor.ja.catalogue.ext.show
import com.dorritor.ja.catalogue.util.player.VideoAutoPlayException
import databinding.ItemVideoPlayerBinding
import video.VideoViewUtils

internal class VideoPageErrorListener(
    private val pageListener: MediaBannerCellCallbacks.VideoHolder,
    private val binding: ItemVideoPlayerBinding,
) : androidx.media3.common.p_2.c_2 {

    /**
     * STATE_ENDED marks the banner's video as ended; an error never does.
     */
    override fun x(status: Int) {
        if (status == Player.STATE_READY) {
            VideoViewUtils.showVideo(binding.imageView, binding.videoView)
        }
        if (status == Player.STATE_ENDED) {
            binding.imageView.show()
            binding.videoView.hide()

            pageListener.bannerData.videoState.isEnded = true
        }
    }

    override fun Y(error: ExoPlaybackException) {
        // Auto-play failures return early, so the current views stay unchanged.
        if (error.cause is VideoAutoPlayException) {
            return
        }
        binding.imageView.show()
        binding.videoView.hide()
    }
}
