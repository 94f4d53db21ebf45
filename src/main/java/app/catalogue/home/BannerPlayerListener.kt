/*
 * Listens to the shared player for one banner page, identified by position. It swaps that page's
 * image and video views as playback starts, ends or fails. It also writes readiness and completion
 * into the adapter's state.
 */
package app.catalogue.home

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import com.dorritor.ja.catalogue.util.player.VideoAutoPlayException
import go.replaceWith
import io.BasePlayerListener

internal class BannerPlayerListener(
    private val adapter: HomeBannerPagerAdapter,
    private val position: Int
) : BasePlayerListener() {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)

        if (isPlaying) {
            // The page may already have been destroyed and removed from boundViews while the
            // player kept running, so this lookup can be null.
            val binding = adapter.boundViews[position]

            if (binding != null) {
                binding.imageView.replaceWith(binding.videoView)
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)

        when (playbackState) {
            Player.STATE_READY -> {
                // updateCurrentPlayback reads this to call g() on the existing player instead of
                // preparing it again.
                adapter.isReady = true
            }

            Player.STATE_ENDED -> {
                // Marking the item finished makes later preparePlayer and updateCurrentPlayback
                // calls show the image instead of replaying.
                adapter.videoImageDataList[position].playState.isFinished = true
                adapter.showVideo(position)
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Ignore VideoAutoPlayException
        if (error.cause is VideoAutoPlayException) {
            return
        }

        super.onPlayerError(error)
        // Other errors swap back to the image and report onPageRelease.
        adapter.showVideo(position)
        adapter.videoSizeListener.onPageRelease()
    }
}
