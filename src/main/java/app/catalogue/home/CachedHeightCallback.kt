/*
 * Handles banner pager callbacks for a media cell. On a scroll it hides the placeholder, logs the
 * reported size, and stores a computed view height on the first banner item. On release it applies
 * the first cached item height to the root, or falls back to the holder's default height.
 */
package app.catalogue.home

import com.dorritor.ja.catalogue.ext.calculateHeight
import com.dorritor.ja.catalogue.ext.hide
import databinding.ItemMediaBinding

@Suppress("MemberVisibilityCanBePrivate")
internal class CachedHeightCallback(
    private val binding: ItemMediaBinding,
    private val owner: MediaBannerCellCallbacks.MediaViewHolder,
) : BannerPagerCallback {

    override fun onPageScrolled(deviceWidth: Int, deviceHeight: Int) {
        binding.imagePlaceHolder.hide()

        wx.a_2.a.b(
            buildString {
                append("ViewSize from Listener width: ")
                append(deviceWidth)
                append(", height: ")
                append(deviceHeight)
            },
        )

        // Only items[0] receives the height, so an empty item list throws here; onPageRelease
        // later takes whichever item has a height first.
        owner.bannerData.items[0].viewHeight = binding.root.calculateHeight(
            deviceWidth,
            deviceHeight,
            z9.a_2.c(owner.context),
            owner.sizeType,
        )
    }

    override fun onPageRelease() {
        // Reuses a height stored by any path, whether by this callback or by the image and CMS
        // sizing classes that also fill viewHeight.
        val next = owner.bannerData.items.firstOrNull { it.viewHeight != null }
        if (next != null) {
            binding.imagePlaceHolder.hide()

            binding.root.layoutParams.height = next.viewHeight!!
        } else {
            owner.applyDefaultHeight(binding)
        }
    }
}
