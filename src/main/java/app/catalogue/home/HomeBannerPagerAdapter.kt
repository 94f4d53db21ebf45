/*
 * Builds ViewPager banner pages that show an image, a video, or an image before a video. One
 * lazily created VideoPlayer serves only the page at currentPosition. instantiateItem binds pages
 * into boundViews and prepares that page. BannerPlayerListener and BannerVideoSizeListener feed
 * isReady, item play state and view swaps back in. updateCurrentPlayback then resumes, re-prepares
 * or stops from that state.
 */
package app.catalogue.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.dorritor.ja.catalogue.screen.home.HomeViewModel
import fl.HomeBannerBinding
import go.replaceWith
import io.VideoPlayer
import io.VideoSupport
import km.BannerDestination
import km.BannerItem
import wx.AppLogger
import yw.VideoOkHttpClient

/**
 * PagerAdapter for handling Top banner image and video
 */
@SuppressLint("StaticFieldLeak")
internal class HomeBannerPagerAdapter(
    val videoImageDataList: List<BannerItem>,
    val destinations: List<BannerDestination>,
    private val context: Context,
    private val viewModel: HomeViewModel,
    private val videoOkHttpClient: VideoOkHttpClient,
    homeVideoSizeListener: HomeVideoSizeListener,
) : PagerAdapter() {

    /**
     * The banner listeners call onPageScrolled and onPageRelease through this.
     */
    val videoSizeListener: BannerPagerCallback = homeVideoSizeListener
    /**
     * Holds the bindings of instantiated pages by position; destroyItem removes entries, so
     * lookups may return null.
     */
    val boundViews = LinkedHashMap<Int, HomeBannerBinding>()
    /**
     * Only the page at this position is given the player in instantiateItem and
     * updateCurrentPlayback.
     */
    var currentPosition = 0
    var videoPlayer: VideoPlayer? = null
    /**
     * Set by BannerPlayerListener at STATE_READY and cleared by stopVideo.
     */
    var isReady: Boolean = false

    init {
        VideoSupport.initialize()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(container.context)
        // attachToRoot is true, so the page is already in the container; destroyItem removes its
        // root.
        val binding = HomeBannerBinding.inflate(layoutInflater, container, true)
        val item = videoImageDataList[position]

        binding.viewModel = viewModel
        binding.imageUrl = item.imageUrl
        binding.aspectRatio = item.aspectRatio
        // Any unlisted or null layoutStyle is treated as not centred.
        binding.isCentered = when (item.layoutStyle) {
            "fullScreen" -> false
            "contained" -> true
            "centered" -> true
            "centeredSmall" -> true
            else -> false
        }
        // Indexed like videoImageDataList, so destinations needs at least getCount() entries.
        val destination = destinations[position]
        binding.destination = destination
        // True for categories and for products that have a productID.
        binding.hasDestination = destination is BannerDestination.Category || (destination is BannerDestination.Product && destination.productID.isNotEmpty())
        boundViews[position] = binding

        // hide image view and video view
        hideMedia(position)

        if (position == currentPosition) {
            preparePlayer(position)
        }

        return binding
    }

    @SuppressLint("ClickableViewAccessibility")
    fun preparePlayer(position: Int) {
        val binding = boundViews[position] ?: return

        val item = videoImageDataList[position]

        if (!item.hasVideo() || item.playState.isFinished) {
            showVideo(position)
        } else {
            // While the video loads, the image serves as a placeholder if the item has one;
            // otherwise both views stay hidden.
            if (item.hasImage()) {
                showVideo(position)
            } else {
                hideMedia(position)
            }

            if (videoPlayer == null) {
                videoPlayer = VideoPlayer(context, videoOkHttpClient)
                AppLogger.log("create VideoPlayer")
            }

            videoPlayer?.run {
                val videoUrl = item.videoUrl
                val playState = item.playState
                val blurHash = item.blurHash
                val shouldReleaseIfEnded = true
                // Both listeners capture this position, so their callbacks act on this page's
                // binding and item.
                val playbackListener = BannerPlayerListener(this@HomeBannerPagerAdapter, position)
                val videoSizeListener = BannerVideoSizeListener(position, item, this@HomeBannerPagerAdapter)
                play(
                    binding.videoView,
                    videoUrl,
                    playState,
                    blurHash,
                    shouldReleaseIfEnded,
                    playbackListener,
                    videoSizeListener
                )
            }

            // Tapping the surface makes the image visible; no listener is set when the surface
            // view is null.
            binding.videoView.videoSurfaceView?.setOnClickListener {
                binding.imageView.visibility = View.VISIBLE
            }
        }
    }

    fun hideMedia(position: Int) {
        boundViews[position]?.imageView.let {
            it?.visibility = View.INVISIBLE
        }
        boundViews[position]?.videoView.let {
            it?.visibility = View.INVISIBLE
        }
    }

    fun updateCurrentPlayback() {
        // Guards an empty list or a currentPosition past the end.
        if (videoImageDataList.size <= currentPosition) {
            return
        }

        if (!videoImageDataList[currentPosition].hasVideo()) {
            showVideo(currentPosition)
        } else if (videoImageDataList[currentPosition].playState.isFinished) {
            stopVideo(currentPosition)
        } else {
            // With a ready player, g() is called on it; otherwise the player is prepared again for
            // this page.
            if (isReady) {
                videoPlayer?.player?.g()
            } else {
                preparePlayer(currentPosition)
            }
        }
    }

    fun showVideo(position: Int) {
        boundViews[position]?.run {
            videoView.replaceWith(imageView)
        }
    }

    fun stopVideo(position: Int) {
        // The player is shared, so this stops whatever it is currently playing.
        videoPlayer?.stop()

        if (videoImageDataList[position].hasImage()) {
            showVideo(position)
        } else {
            hideMedia(position)
        }

        isReady = false
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView((`object` as HomeBannerBinding).root)

        // Only the current page is given the player, so other pages are removed without stopping
        // it.
        if (position == currentPosition) {
            stopVideo(position)
        }

        boundViews.remove(position)
    }

    override fun getCount(): Int {
        return videoImageDataList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == (`object` as HomeBannerBinding).root
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the ViewPager recreate every page on notifyDataSetChanged.
        return POSITION_NONE
    }
}
