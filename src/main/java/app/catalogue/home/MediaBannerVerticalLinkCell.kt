/*
 * Binds a media banner cell to its recycler view. It builds callbacks from the view models,
 * context, video client, the cell's recycler view and the feature flags, and wraps them in a
 * paging adapter set on that recycler view. It then attaches a touch listener, calls L on the
 * adapter, and hands the adapter the banner's items when there are any.
 */
package app.catalogue.home

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.quamenix.design.paging.PagingAdapter
import com.dorritor.ja.catalogue.screen.home.HomeViewModel
import com.dorritor.usa.catalogue.R
import databinding.MediaBannerCellBinding
import model.MediaBannerData
import livestation.LiveStationBannerViewModel
import yw.VideoOkHttpClient
import common.FeatureFlagsConfiguration
import vt.v_2
import vt.w_2

class MediaBannerVerticalLinkCell(
    val mediaData: MediaBannerData,
    private val appContext: Context,
    private val homeViewModel: HomeViewModel,
    private val liveStationViewModel: LiveStationBannerViewModel,
    private val videoClient: VideoOkHttpClient,
    private val featureFlags: FeatureFlagsConfiguration,
    id: String?
) : MediaBannerCellCallbacks.BaseCell(id) {
    override fun getLayoutId(): Int {
        return R.layout.cell_home_media_banner_vertical_link_text
    }

    override fun bind(viewDataBinding: ViewDataBinding, index: Int) {
        // The cast only holds if the binding was inflated from the layout returned by getLayoutId;
        // any other binding type throws ClassCastException.
        val cellBinding = viewDataBinding as MediaBannerCellBinding
        val cellCallbacks = MediaBannerCellCallbacks(
            homeViewModel,
            liveStationViewModel,
            appContext,
            videoClient,
            cellBinding.recyclerView,
            featureFlags
        )
        val adapter = PagingAdapter(cellCallbacks)
        // Each bind creates a new callbacks object and adapter, replacing whatever adapter the
        // recycler view held before.
        cellBinding.recyclerView.adapter = adapter
        val scrollPosition = w_2()
        val scrollFlags = v_2()
        scrollFlags.a = true
        val listener = PagingScrollListener(scrollPosition, scrollFlags)
        // Item touch listeners add up, so binding the same view again attaches one more listener
        // each time.
        cellBinding.recyclerView.addOnItemTouchListener(listener)
        adapter.L(cellBinding.recyclerView)
        val list = mediaData.items
        // With null items the adapter stays attached but receives no list.
        if (list != null) adapter.O(list, true)
    }
}
