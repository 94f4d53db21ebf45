/*
 * Binds one media banner group as a horizontal pager of banner cells, with radio-button page
 * indicators and a timed auto-advance. bindBanner builds a fresh ItemAdapter, stores it in
 * data.adapter, registers a BannerPageChangeListener and fills the pager with
 * MediaBannerVerticalLinkCell or MediaBannerItem2 cells. The listener then updates the companion
 * state and calls startCountDown. The countdown fills the current MediaBannerItem2's progress bar
 * and asks it to scroll on when time runs out. The companion fields are shared by every instance,
 * so the page, config, timer and bind count belong to the class, not to one banner.
 */
package app.catalogue.home

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bindable.BindingViewHolder
import cell.BindingCell
import com.quamenix.design.paging.PagingAdapter
import com.dorritor.ja.catalogue.screen.home.HomeViewModel
import com.dorritor.ja.catalogue.screen.home.businessmodel.AutoPlayConfig
import com.dorritor.ja.catalogue.screen.home.businessmodel.MediaBannerData
import com.dorritor.ja.catalogue.screen.home.businessmodel.MediaBannerGroup
import com.dorritor.ja.catalogue.screen.home.businessmodel.MediaBannerHorizontalListData
import com.dorritor.usa.catalogue.R
import config.FeatureFlagsConfiguration
import databinding.ItemMediaBannerBinding
import databinding.ViewVerticalPagerIndicatorItemBinding
import http.VideoOkHttpClient
import io.reactivex.disposables.Disposable
import list.ItemAdapter
import list.ItemViewHolder
import list.ListItem
import livestation.LiveStationBannerViewModel
import reactive.addTo
import reactive.subscribeBy

class MediaBannerItem(
    val data: MediaBannerGroup,
    private val context: Context,
    private val viewModel: HomeViewModel,
    val liveStationBannerViewModel: LiveStationBannerViewModel,
    private val videoOkHttpClient: VideoOkHttpClient,
    private val recyclerView: RecyclerView,
    private val featureFlagsConfiguration: FeatureFlagsConfiguration,
    val groupTag: String?
) :
    BindingCell<ItemMediaBannerBinding>(groupTag), MediaBannerControls, VisibilityListener {

    /**
     * Unregistered in onViewRecycled so a recycled pager stops calling back into this item.
     */
    private var pageChangeListener: BannerPageChangeListener? = null
    private var firstVisibleItemSubscription: Disposable? = null

    /**
     * Identity equals content equality: same base content and equal data.
     */
    override fun areItemsTheSame(other: ListItem<*>): Boolean = areContentsTheSame(other)

    override fun areContentsTheSame(other: ListItem<*>): Boolean =
        super.areContentsTheSame(other) && other is MediaBannerItem && data == other.data

    override fun getLayoutId(): Int = R.layout.cell_home_media_banner

    override fun onViewRecycled(viewHolder: BindingViewHolder<ItemMediaBannerBinding>) {
        super.onViewRecycled(viewHolder)
        pageChangeListener?.let { listener ->
            viewHolder.binding.viewPager.unregisterOnPageChangeCallback(listener)
        }
        firstVisibleItemSubscription?.dispose()
        // reset counter
        if (bindCount < 2) {
            countDownTimer?.cancel()
            bindCount = 0
        }
    }

    override fun bindBanner(viewBinding: ItemMediaBannerBinding, position: Int) {
        val rv = recyclerView
        viewBinding.setTitle(data.title)
        viewBinding.setViewModel(viewModel)
        viewBinding.setShowTitle(data.title != null)
        // When Banner is reuse, counter can reset
        if (bindCount > 1) {
            bindCount = 0
        }
        bindCount++
        val adapter = ItemAdapter<ItemViewHolder>()
        val pager = viewBinding.viewPager
        pager.adapter = adapter
        pager.isNestedScrollingEnabled = true
        // The position given here keys pagePositions, so the remembered page is tied to the list
        // position.
        pageChangeListener = BannerPageChangeListener(this, position, viewBinding)
        pageChangeListener?.let { listener ->
            pager.registerOnPageChangeCallback(listener)
        }
        pager.setPageTransformer(MediaBannerPageTransformer())

        // Each bind adds a subscription, disposed when the view is recycled.
        viewModel.mediaScrollTracker.observeFirstVisibleItem()
            .subscribeBy(onSuccess = { viewModel.firstVisibleItemPosBroadcastRelay.accept(it) })
            .also { firstVisibleItemSubscription = it }
            .addTo(viewModel.disposables)
        // Stored on the shared data so the listener, the countdown and the play controls can reach
        // the cells.
        data.adapter = adapter
        val currentPositionForIndicator =
            if (pagePositions.containsKey(position)) pagePositions[position] else 0
        val radioGroup = viewBinding.indicator
        // Clears buttons from an earlier bind so indicators are not added twice.
        if (radioGroup.childCount > 0) {
            radioGroup.removeAllViews()
        }
        val mediaBannerListItem = data.items ?: listOf()
        val verticalItemCount = mediaBannerListItem.count { it is MediaBannerHorizontalListData }
        // The tag uses the item's index in the full list, which is also its pager page, so the
        // listener can find a button by page.
        mediaBannerListItem.forEachIndexed { index, _ ->
            val listItem = mediaBannerListItem[index]
            if (listItem is MediaBannerHorizontalListData) {
                val childRadioButton =
                    ViewVerticalPagerIndicatorItemBinding.inflate(
                        LayoutInflater.from(radioGroup.context),
                        radioGroup,
                        true
                    )
                childRadioButton.setChecked(currentPositionForIndicator == index)
                // Tag used to look up the indicator button of a page
                childRadioButton.root.tag = "indicator_button_$index"
            }
        }
        // Hidden for zero or one item, or for exactly one horizontal-list item; e.g. three items
        // with two horizontal lists show it.
        radioGroup.visibility =
            if (mediaBannerListItem.isEmpty() || mediaBannerListItem.size == 1 ||
                verticalItemCount == 1
            ) View.GONE else View.VISIBLE

        // The cast throws if the list uses another layout manager; the exception is printed and
        // binding carries on.
        try {
            rv.postDelayed({
                viewBinding.viewPager.requestLayout()
                recyclerView.requestLayout()
            }, 500)
            // -1 marks the height as unmeasured, so only the first measurement is kept.
            if (cachedHeight < 0) {
                cachedHeight = rv.height
            }
            rv.isNestedScrollingEnabled = true
            (rv.layoutManager as PagingAdapter.ScrollControlLayoutManager).scrollEnabled = false
        } catch (npe: Exception) {
            npe.printStackTrace()
        }
        // Items of other types map to null, keeping one entry per item so adapter indexes match
        // data.items indexes.
        val mediaBanners = mediaBannerListItem.map { item ->
            when (item) {
                is MediaBannerData -> MediaBannerVerticalLinkCell(
                    item, context, viewModel, liveStationBannerViewModel, videoOkHttpClient,
                    featureFlagsConfiguration,
                    groupTag
                )
                is MediaBannerHorizontalListData -> {
                    // The two lambdas let each cell cancel or restart the shared countdown.
                    MediaBannerItem2(
                        item,
                        context,
                        viewModel,
                        videoOkHttpClient,
                        groupTag,
                        BannerTimerCanceller(this),
                        BannerTimerRestarter(this)
                    )
                }
                else -> null
            }
        }
        adapter.update(mediaBanners)

        // Restore the last selected page
        pagePositions[position]?.let {
            if (it != 0)
                pager.setCurrentItem(it, false)
        }
    }

    fun startCountDown() {
        // Cancelling first means only one countdown runs across all banners.
        countDownTimer?.cancel()
        val config = autoPlayConfig
        if (config?.isAutoPlay == true && viewModel.isBannerAutoPlayEnabled) {
            // The !! throws if auto-play is on but the stored config has no duration.
            val millInFuture = config?.durationInMilliseconds!!.toLong()
            countDownTimer = object : CountDownTimer(millInFuture, 100) {
                override fun onTick(millis: Long) {
                    // Elapsed share as a whole percent: 5000 ms total with 1500 ms left gives 100
                    // - 150000 / 5000 = 70.
                    val percent = 100 - (millis * 100 / autoPlayConfig?.durationInMilliseconds!!)
                    val currentPosition = currentPage
                    val adapter = data.adapter
                    val mediaBannerItem: MediaBannerItem2? =
                        adapter?.getItem(currentPosition) as? MediaBannerItem2
                    mediaBannerItem?.let {
                        it.binding?.progressBar?.progress = percent.toInt()
                    }
                }

                override fun onFinish() {
                    val currentPosition = currentPage
                    val adapter = data.adapter
                    // Only the cell at currentPage is advanced.
                    for (i in 0 until (adapter?.itemCount ?: 0)) {
                        if (i == currentPosition) {
                            val mediaBannerItem = adapter?.getItem(i) as? MediaBannerItem2
                            mediaBannerItem?.let {
                                it.scrollToNextPage()
                            }
                        }
                    }
                }
            }.also { it.start() }
        }
    }

    override fun onVisible() {
        // Called by the page listener for pages that are not horizontal lists, so no auto-advance
        // runs there.
        countDownTimer?.cancel()
        bindCount = 0
    }

    override fun onHidden() {
        // Restarts using the last stored autoPlayConfig.
        startCountDown()
    }

    override fun setFocusAll(isFocused: Boolean) {
        data.adapter?.let {
            for (i in 0 until it.itemCount) {
                val mediaBannerItem: MediaBannerItem2? = it.getItem(i) as? MediaBannerItem2
                mediaBannerItem?.let {
                    it.setAllMuted(isFocused)
                }
            }
        }
    }

    override fun muteBanners() {
        data.adapter?.let {
            for (i in 0 until it.itemCount) {
                val mediaBannerItem: MediaBannerItem2? = it.getItem(i) as? MediaBannerItem2
                mediaBannerItem?.let {
                    it.setVideosPlaying(false)
                }
            }
        }
    }

    /**
     * Pausing releases each MediaBannerItem2's players; resumeBanners leaves restarting to
     * resumeIfAutoPlay.
     */
    override fun pauseBanners() {
        data.adapter?.let {
            for (i in 0 until it.itemCount) {
                val mediaBannerItem: MediaBannerItem2? = it.getItem(i) as? MediaBannerItem2
                mediaBannerItem?.let {
                    it.releasePlayers()
                }
            }
        }
    }

    override fun resumeBanners() {
        data.adapter?.let {
            for (i in 0 until it.itemCount) {
                val mediaBannerItem: MediaBannerItem2? = it.getItem(i) as? MediaBannerItem2
                mediaBannerItem?.let {
                    it.resumeIfAutoPlay()
                }
            }
        }
    }

    companion object {
        /**
         * Maps a list position to its last selected pager page, shared by every banner item.
         */
        val pagePositions: HashMap<Int, Int> = HashMap()
        var cachedHeight: Int = -1
        var currentPage: Int = 0
        var autoPlayConfig: AutoPlayConfig? = null
        /**
         * bindBanner keeps this at 1 or 2; onVisible and onViewRecycled can set it to 0.
         */
        var bindCount: Int = 0
        var countDownTimer: CountDownTimer? = null
    }
}
