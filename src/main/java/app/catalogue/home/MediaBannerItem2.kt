/*
 * Shows a banner group as a looping ViewPager2 carousel in a Groupie list, with one child page per
 * entry and a row of page indicators. bind builds a fresh child adapter with each entry repeated
 * to fake an endless loop and restores the page saved for this adapter position. Attach and detach
 * toggle the group's active flag, the page-change listener and child video playback. A
 * ProgressTimer fills the progress bar and advances one page when it finishes; the play/pause
 * button stops or restarts it. Each HorizontalBannerItem owns one VideoPlayer, which the parent
 * can pause, re-flag or release across all pages.
 */
package app.catalogue.home

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import com.dorritor.ja.catalogue.ext.hide
import com.dorritor.ja.catalogue.ext.show
import com.dorritor.ja.catalogue.screen.home.HomeViewModel
import com.dorritor.usa.catalogue.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.GroupieViewHolder
import fl.ItemPagerBinding
import fl.LayoutMediaBannerNormalBinding
import fl.LayoutMediaBannerNormalWithPriceBinding
import fl.LayoutMediaBannerSeparateNormalBinding
import fl.LayoutMediaBannerSeparateNormalWithPriceBinding
import fl.LinkCellBinding
import fl.ViewVerticalPagerIndicatorItemBinding
import go.NavigationClickListener
import go.VideoViewUtils
import io.VideoPlayer
import io.VideoSupport
import km.BannerDestination
import km.BannerEntry
import km.BannerGroup
import km.BannerLayoutType
import qb.VideoHideRunnable
import wx.AppLogger
import yw.VideoOkHttpClient

class MediaBannerItem2(
    val data: BannerGroup,
    val context: Context,
    val viewModel: HomeViewModel,
    val videoOkHttpClient: VideoOkHttpClient,
    tag: String?,
    private val onPauseCallback: (() -> Unit)?,
    private val onPlayCallback: (() -> Unit)?
) : MediaBannerCellCallbacks.Base<ItemPagerBinding>(tag),
    MediaBannerActions {
    /**
     * Kept so the timer and scroll methods can reach the pager after bind; it stays null until the
     * first bind.
     */
    private var binding: ItemPagerBinding? = null
    /**
     * At most one countdown runs at a time, because startProgressTimer cancels the old one before
     * making a new one.
     */
    private var autoScrollTimer: ProgressTimer? = null
    /**
     * Created in bind and reused on attach and detach, so the same listener instance can be
     * unregistered.
     */
    private var pageChangeCallback: PageSelectionListener? = null
    /**
     * Each indicator view is tagged with this prefix plus its entry index, for example
     * "indicator_button_2", so it can be found by tag later.
     */
    private val indicatorTagPrefix = "indicator_button_"

    companion object {
        // Stores the last scroll position for each index
        val savedPositions = HashMap<Int, Int>()
    }

    override fun getLayout() = R.layout.cell_home_media_banner_vertical_pager_item

    /**
     * Identity is content equality, so any change to the group or its destinations makes the list
     * treat this as a different item.
     */
    override fun isSameAs(other: Item<*>) = hasSameContentAs(other)

    override fun hasSameContentAs(other: Item<*>): Boolean {
        return (super.hasSameContentAs(other)) &&
                (other is MediaBannerItem2) &&
                data == other.data &&
                data.destinations == other.data.destinations
    }

    override fun onViewAttachedToWindow(viewHolder: GroupieViewHolder<ItemPagerBinding>) {
        data.isActive = true
        setVideosPlaying(true)
        // Unregistering first keeps the listener from being registered twice when bind has already
        // registered it.
        pageChangeCallback?.also {
            viewHolder.binding.viewPager.run {
                unregisterOnPageChangeCallback(it)
                registerOnPageChangeCallback(it)
            }
        }
    }

    override fun onViewDetachedFromWindow(viewHolder: GroupieViewHolder<ItemPagerBinding>) {
        data.isActive = false

        setVideosPlaying(false)
        autoScrollTimer?.cancel() // pause when not visible
        pageChangeCallback?.also {
            viewHolder.binding.viewPager.unregisterOnPageChangeCallback(it)
        }
    }

    /**
     * Releases every child player so no video keeps decoding after the view holder is recycled.
     */
    override fun unbind(viewHolder: GroupieViewHolder<ItemPagerBinding>) {
        super.unbind(viewHolder)
        releasePlayers()
        autoScrollTimer?.cancel()
    }

    override fun bind(viewBinding: ItemPagerBinding, position: Int) {
        val binding = viewBinding
        binding.viewModel = viewModel
        this@MediaBannerItem2.binding = binding

        // A new child adapter is made on every bind and stored on the group, so the playback, mute
        // and release methods act on the pages of the latest bind.
        val adapter = GroupAdapter<com.xwray.groupie.GroupieViewHolder>()
        data.adapter = adapter

        val items = data.items
        val realCount = items.size
        // Each entry is repeated ten times to fake endless scrolling; with 3 entries the pager
        // gets 30 pages and starts near page 15.
        val fakeCount = 10 * realCount

        binding.playPauseButton.setOnClickListener(
            com.onetrust.otpublishers.headless.Internal.syncnotif.a_2(15, this, binding)
        )

        // Configure ViewPager
        binding.viewPager.adapter = data.adapter
        binding.viewPager.isNestedScrollingEnabled = true

        // Add page change listener
        pageChangeCallback = PageSelectionListener(binding.viewPager, binding, realCount, position, this)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        // Apply page transformer
        binding.viewPager.setPageTransformer(BannerPageTransformer())

        // Progress bar and play/pause button appear only when there are at least two entries and
        // auto-scroll is not switched off.
        if (isPagerEnabled()) {
            binding.progressBar.visibility = View.VISIBLE
            binding.playPauseButton.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.playPauseButton.visibility = View.GONE
        }

        // With zero or one entry there is nothing to switch between, so the indicators and their
        // background are hidden.
        binding.indicator.visibility = if (items.isEmpty() || items.size == 1) View.GONE else View.VISIBLE
        binding.indicatorBackground.visibility = if (items.isEmpty() || items.size == 1) View.GONE else View.VISIBLE
        binding.indicatorBackground.setOnClickListener(NavigationClickListener(1))
        // Turns the saved pager page into an entry index; with 3 entries and saved page 17, 17 % 3
        // gives entry 2. The realCount check avoids dividing by zero when the group is empty.
        val lastPosition = if (realCount != 0) savedPositions[position]?.rem(realCount) ?: 0 else 0

        // Indicators setup
        if (binding.indicator.childCount > 0) {
            // bind can run again on a recycled holder, so old indicator views are removed before
            // new ones are inflated.
            binding.indicator.removeAllViews() // Clear existing indicators to prevent duplication
        }
        // One indicator per entry; the modulo cannot divide by zero here because the loop does not
        // run for an empty list. Only the indicator matching lastPosition starts out active.
        items.forEachIndexed { index, _ ->
            val realIndex = index % realCount
            val isActive = realIndex == lastPosition
            ViewVerticalPagerIndicatorItemBinding.inflate(
                LayoutInflater.from(binding.indicator.context),
                binding.indicator, true
            ).apply {
                active = isActive
                root.tag = "$indicatorTagPrefix$realIndex"
            }
        }

        when (realCount) {
            // A single entry gets one page and no repetition, so it cannot be swiped.
            1 -> adapter.add(HorizontalBannerItem(items[0], data.destinations[0], context, videoOkHttpClient, viewModel))
            else -> repeat(fakeCount) {
                // Page k shows entry k % realCount; with 3 entries, pages 0, 3, 6 all show entry
                // 0. Entries and destinations are read at the same index, so the destinations list
                // needs at least as many elements as items.
                val i = it % realCount
                adapter.add(HorizontalBannerItem(items[i], data.destinations[i], context, videoOkHttpClient, viewModel))
            }
        }
        // A saved page of 0 is treated like no saved page, so the pager starts at the middle
        // (fakeCount / 2). That way it can be swiped in both directions.
        val centerPosition = savedPositions[position]
            ?.let { if (it == 0) fakeCount / 2 else it }
            ?: (fakeCount / 2)

        // The jump is not animated, so the user does not see the pager scroll to the middle.
        binding.viewPager.setCurrentItem(centerPosition, false)
        data.isActive = false
    }

    /**
     * Sets the visibility flag on every child page and lets each page decide to play or pause,
     * because a page plays only when the parent is visible and it is attached.
     */
    private fun setVideosPlaying(playing: Boolean) {
        data.adapter?.run {
            for (position in 0 until itemCount) {
                (getItem(position) as? HorizontalBannerItem)?.apply {
                    isParentVisible = playing
                    updatePlayback()
                }
            }
        }
    }

    /**
     * Counts down the auto-scroll duration in milliseconds, ticking every 100 ms.
     */
    inner class ProgressTimer(val total: Int) : CountDownTimer(total.toLong(), 100) {
        override fun onTick(millisUntilFinished: Long) {
            // Maps time left to a 0–100 bar: for total 5000 and 2500 ms left, 2500 * 100 / 5000 =
            // 50, so progress is 100 - 50 = 50.
            val progress = (100 - millisUntilFinished * 100 / total).toInt()
            binding?.progressBar?.progress = progress
        }

        override fun onFinish() {
            // Moves on to the next page when the countdown ends.
            scrollToNextPage()
        }
    }

    /**
     * Does nothing besides cancelling when the group has no auto-scroll settings.
     */
    fun startProgressTimer() {
        autoScrollTimer?.cancel()
        data.autoScroll?.let {
            autoScrollTimer = ProgressTimer(it.duration)
            autoScrollTimer?.start()
        }
    }

    fun scrollToNextPage() {
        val isLastPage = binding?.viewPager?.let {
            // The child adapter is cast to GroupAdapter, so it must have been set by bind before
            // this is called.
            it.currentItem == (data.adapter as GroupAdapter<*>).itemCount - 1
        } ?: false
        if (isLastPage) {
            // With 30 pages, page 29 wraps to page 0 without animation; every other page moves
            // forward one with animation.
            binding?.viewPager?.setCurrentItem(0, false) // Loop if last page
        } else {
            binding?.viewPager?.run { setCurrentItem(currentItem + 1, true) }
        }
    }

    /**
     * A null autoScroll counts as enabled here, but startProgressTimer then has no duration and
     * starts no timer.
     */
    fun isPagerEnabled(): Boolean =
        data.items.isNotEmpty() &&
                data.items.size != 1 &&
                !(data.autoScroll?.enabled == false)

    fun togglePlayPause() {
        if (!isPagerEnabled()) return
        // When the view model flag is set, the button shows the pause icon and scrolling resumes;
        // otherwise it shows the play icon, fills the bar and stops.
        if (viewModel.isBannerPlaying) {
            // Resume auto-scrolling
            binding?.playPauseButton?.setImageResource(R.drawable.ic_pause)
            // A supplied callback replaces the local timer, because invoke on a non-null callback
            // returns Unit and the elvis branch is skipped.
            onPlayCallback?.invoke() ?: startProgressTimer()
        } else {
            // Pause auto-scrolling
            binding?.playPauseButton?.setImageResource(R.drawable.ic_play)
            binding?.progressBar?.progress = 100
            // Same rule on pause: the timer is cancelled here only when no pause callback was
            // given.
            onPauseCallback?.invoke() ?: autoScrollTimer?.cancel()
        }
    }

    override fun pauseAllVideos() = setVideosPlaying(false)
    /**
     * The same flag is written to both autoplay and parent visibility of every page before each
     * page re-checks playback.
     */
    override fun setAllMuted(muted: Boolean) {
        data.adapter?.run {
            for (position in 0 until itemCount) {
                (getItem(position) as? HorizontalBannerItem)?.apply {
                    autoPlayEnabled = muted
                    isParentVisible = muted
                    updatePlayback()
                }
            }
            // Do a single notification after all changes
            notifyDataSetChanged()
        }
    }

    override fun releasePlayers() {
        data.adapter?.run {
            for (position in 0 until itemCount) {
                (getItem(position) as? HorizontalBannerItem)?.apply {
                    videoPlayer?.also {
                        AppLogger.instance.log("destroy VideoPlayer")
                        it.release()
                    }
                    // Clearing the reference makes later updatePlayback calls on this page do
                    // nothing until bind creates a new player.
                    videoPlayer = null
                }
            }
        }
    }

    override fun resumeIfAutoPlay() {
        // The active flag is set on attach and cleared on detach, so videos resume only for a
        // carousel that is on screen.
        if (data.isActive) {
            setVideosPlaying(true)
        }
    }

    /**
     * One carousel page for a single entry and its destination. It picks its layout from the
     * entry's layout type and may own one video player.
     */
    class HorizontalBannerItem(
        private val data: BannerEntry,
        private val destination: BannerDestination,
        private val context: Context,
        private val videoOkHttpClient: VideoOkHttpClient,
        private val homeViewModel: HomeViewModel
    ) : BindableItem<LinkCellBinding>() {
        var videoPlayer: VideoPlayer? = null
        var isParentVisible: Boolean = false // Parent is currently visible in ViewPager2
        var isAttached: Boolean = false // This ViewHolder is attached to the RecyclerView
        /**
         * Starts from the device check, but setAllMuted can overwrite it later.
         */
        var autoPlayEnabled = VideoSupport.supportsAutoPlay()

        override fun getLayout() = R.layout.cell_home_media_banner_horizontal_pager_item

        override fun onViewAttachedToWindow(viewHolder: GroupieViewHolder<LinkCellBinding>) {
            isAttached = true
            updatePlayback()
        }

        override fun onViewDetachedFromWindow(viewHolder: GroupieViewHolder<LinkCellBinding>) {
            isAttached = false
            updatePlayback()
        }

        /**
         * The player belongs to this bind, so it is released here and a new one is made on the
         * next bind.
         */
        override fun unbind(viewHolder: GroupieViewHolder<LinkCellBinding>) {
            super.unbind(viewHolder)
            videoPlayer?.also {
                AppLogger.instance.log("destroy VideoPlayer")
                it.release()
            }
            videoPlayer = null
        }

        override fun bind(viewBinding: LinkCellBinding, position: Int) {
            val binding = viewBinding
            binding.viewModel = homeViewModel
            binding.item = data
            binding.destination = destination
            // Posts a VideoHideRunnable for this media id to run 200 ms later, after the view has
            // had time to lay out.
            binding.root.postDelayed(VideoHideRunnable(29, binding, data.media.id), 200)
            val item = data.media
            // A player is made only when the media has a video and its source is not disabled;
            // otherwise the still image is shown and the video view hidden.
            if (item.hasVideo() && !item.videoSource.disabled) {
                if (item.isVideoCapable() || !autoPlayEnabled) {
                    binding.imageView.hide()
                    binding.videoView.visibility = View.INVISIBLE
                    binding.root.postDelayed(VideoHideRunnable(29, binding, data.media.id), 200)
                } else {
                    VideoViewUtils.showVideo(binding.imageView, binding.videoView)
                }

                // Autoplay is requested when preparing, but updatePlayback pauses the player until
                // the page is both attached and marked visible by the parent.
                videoPlayer = VideoPlayer(context, videoOkHttpClient).apply {
                    prepare(
                        binding.videoView,
                        item.videoUrl,
                        item.videoSource,
                        item.muted,
                        false,
                        VideoErrorListener(this@HorizontalBannerItem, binding, item),
                        autoPlay = true
                    )
                }
                AppLogger.instance.log("create VideoPlayer")
            } else {
                binding.imageView.show()
                binding.videoView.hide()
            }

            // Removes the layout from an earlier bind, so a recycled page does not stack two
            // layouts.
            binding.container.removeAllViews()

            when (data.layoutType) {
                BannerLayoutType.NORMAL -> {
                    // The two non-separate layouts set hasPrice to false and the two separate ones
                    // set it to true; the WITH_PRICE layouts also fill their own price view.
                    binding.hasPrice = false
                    val childBinding = LayoutMediaBannerNormalBinding.inflate(
                        LayoutInflater.from(
                            binding.container.context
                        ), binding.container, true
                    ).apply {
                        viewModel = homeViewModel
                        this.item = this@HorizontalBannerItem.data
                        this.destination = this@HorizontalBannerItem.destination
                        // Link texts start empty and are filled only for links that exist. A
                        // missing or short links list leaves one or both sides blank.
                        text1 = ""
                        text2 = ""
                        textTop = this@HorizontalBannerItem.data.title.isNullOrEmpty()
                    }
                    // The first link fills the left label and value, the second the right; links
                    // after the second are ignored.
                    data.links?.getOrNull(0)?.let { link ->
                        childBinding.text1 = link.label
                        childBinding.leftData = link.value
                    }
                    data.links?.getOrNull(1)?.let { link ->
                        childBinding.text2 = link.label
                        childBinding.rightData = link.value
                    }
                }

                BannerLayoutType.WITH_PRICE -> {
                    binding.hasPrice = false
                    val childBinding = LayoutMediaBannerNormalWithPriceBinding.inflate(
                        LayoutInflater.from(
                            binding.container.context
                        ), binding.container, true
                    ).apply {
                        viewModel = homeViewModel
                        this.item = this@HorizontalBannerItem.data
                        this.destination = this@HorizontalBannerItem.destination
                        text1 = ""
                        text2 = ""
                        textTop = this@HorizontalBannerItem.data.title.isNullOrEmpty()
                    }
                    childBinding.priceView.setPriceText(data.priceText)
                    data.links?.getOrNull(0)?.let { link ->
                        childBinding.text1 = link.label
                        childBinding.leftData = link.value
                    }
                    data.links?.getOrNull(1)?.let { link ->
                        childBinding.text2 = link.label
                        childBinding.rightData = link.value
                    }
                }

                BannerLayoutType.SEPARATE_NORMAL -> {
                    binding.hasPrice = true
                    val childBinding = LayoutMediaBannerSeparateNormalBinding.inflate(
                        LayoutInflater.from(
                            binding.container.context
                        ), binding.container, true
                    ).apply {
                        viewModel = homeViewModel
                        this.item = this@HorizontalBannerItem.data
                        this.destination = this@HorizontalBannerItem.destination
                        text1 = ""
                        text2 = ""
                        textTop = this@HorizontalBannerItem.data.title.isNullOrEmpty()
                    }
                    data.links?.getOrNull(0)?.let { link ->
                        childBinding.text1 = link.label
                        childBinding.leftData = link.value
                    }
                    data.links?.getOrNull(1)?.let { link ->
                        childBinding.text2 = link.label
                        childBinding.rightData = link.value
                    }
                    // Add layout change listener
                    childBinding.contentLayout.addOnLayoutChangeListener(
                        ViewHeightSyncListener(binding, 1)
                    )
                }

                BannerLayoutType.SEPARATE_WITH_PRICE -> {
                    binding.hasPrice = true
                    val childBinding = LayoutMediaBannerSeparateNormalWithPriceBinding.inflate(
                        LayoutInflater.from(
                            binding.container.context
                        ), binding.container, true
                    ).apply {
                        viewModel = homeViewModel
                        this.item = this@HorizontalBannerItem.data
                        this.destination = this@HorizontalBannerItem.destination
                        text1 = ""
                        text2 = ""
                        textTop = this@HorizontalBannerItem.data.title.isNullOrEmpty()
                    }
                    childBinding.priceView.setPriceText(data.priceText)
                    data.links?.getOrNull(0)?.let { link ->
                        childBinding.text1 = link.label
                        childBinding.leftData = link.value
                    }
                    data.links?.getOrNull(1)?.let { link ->
                        childBinding.text2 = link.label
                        childBinding.rightData = link.value
                    }
                    // Add layout change listener
                    childBinding.contentLayout.addOnLayoutChangeListener(
                        ViewHeightSyncListener(binding, 0)
                    )
                }

                else -> {}
            }
        }

        fun updatePlayback() {
            // Plays only when the parent carousel is visible and this page is attached; a change
            // to either flag should be followed by a call to this method.
            if (isParentVisible && isAttached) {
                videoPlayer?.player?.g()
            } else {
                videoPlayer?.pause()
            }
        }
    }
}
