package app.catalogue.home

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

    /**
     * A VideoAutoPlayException leaves the views untouched; any other error falls back to the still
     * image.
     */
    override fun Y(error: ExoPlaybackException) {
        val throwable = error.cause
        if (throwable is VideoAutoPlayException) {
            return
        }

        binding.imageView.show()
        // 4 is View.INVISIBLE, so the video view keeps its layout space while hidden.
        binding.videoView.visibility = 4
        binding.root.postDelayed(VideoHideRunnable(29, binding, holder.itemData.content.url), 200L)
    }

    override fun x(state: Int) {
        if (state == 3) {
            VideoViewUtils.showVideo(binding.imageView, binding.videoView)
        }
        // State 4 runs the same fallback as an error and also marks the item ended.
        if (state == 4) {
            binding.imageView.show()
            binding.videoView.visibility = 4
            binding.root.postDelayed(VideoHideRunnable(29, binding, holder.itemData.content.url), 200L)
            item.videoState.isEnded = true
        }
    }
}
