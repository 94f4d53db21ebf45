/*
 * Player listener for a video banner cell. On an error not caused by VideoAutoPlayException, or on
 * reaching the end, it shows the image, makes the video view invisible, and posts a
 * VideoHideRunnable after 200 ms. On ready it switches back to the video.
 */
package app.catalogue.home

import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import com.dorritor.ja.catalogue.ext.show
import com.dorritor.ja.catalogue.util.player.VideoAutoPlayException
import databinding.LinkCellBinding
import model.BannerItem
import task.VideoHideRunnable
import video.VideoViewUtils

internal class VideoErrorListener(
    private val holder: MediaBannerItem2.HorizontalBannerItem,
    private val binding: LinkCellBinding,
    private val item: BannerItem,
) : androidx.media3.common.p_2.c_2 {

    override fun Y(error: ExoPlaybackException) {
        val throwable = error.cause
        // Auto-play failures return early, leaving both views as they are.
        if (throwable is VideoAutoPlayException) {
            return
        }

        binding.imageView.show()
        // INVISIBLE, so the video view keeps its layout space while hidden.
        binding.videoView.visibility = View.INVISIBLE
        // The runnable receives the holder's content url and runs 200 ms after the visibility
        // change.
        binding.root.postDelayed(VideoHideRunnable(29, binding, holder.itemData.content.url), 200L)
    }

    override fun x(state: Int) {
        if (state == Player.STATE_READY) {
            VideoViewUtils.showVideo(binding.imageView, binding.videoView)
        }
        // STATE_ENDED runs the same fallback as an error and also marks the item ended.
        if (state == Player.STATE_ENDED) {
            binding.imageView.show()
            binding.videoView.visibility = View.INVISIBLE
            binding.root.postDelayed(VideoHideRunnable(29, binding, holder.itemData.content.url), 200L)
            // Only the end state sets isEnded; the error path leaves it unchanged.
            item.videoState.isEnded = true
        }
    }
}
