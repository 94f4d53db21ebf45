/*
 * Deferred sizing of a media cell. It takes the first banner item with both CMS width and height,
 * then computes and stores that item's view height. It does nothing when the first item has a
 * video, and otherwise applies the holder's default height. The pager argument is not kept.
 */
package app.catalogue.home

import androidx.viewpager.widget.ViewPager
import com.dorritor.ja.catalogue.ext.calculateHeight
import com.dorritor.ja.catalogue.ext.hide
import databinding.ItemMediaBinding

internal class ViewSizeRunnable(
    pager: ViewPager,
    private val owner: MediaBannerCellCallbacks.MediaViewHolder,
    private val binding: ItemMediaBinding,
) : Runnable {

    override fun run() {
        val next = owner.bannerData.items.firstOrNull { it.width != null && it.height != null }
        if (next != null) {
            binding.imagePlaceHolder.hide()

            wx.a_2.a.b("ViewSize from CMS width: " + next.width + ", height: " + next.height)

            // Both non-null assertions hold because the filter above required width and height to
            // be present.
            next.viewHeight = binding.root.calculateHeight(next.width!!, next.height!!, z9.a_2.c(this.owner.context), this.owner.sizeType)
        } else if (owner.bannerData.items[0].hasVideo()) {
            // DO NOTHING
        } else {
            owner.applyDefaultHeight(binding)
        }
    }
}
