/*
 * Image-load target for a media banner cell. On success or error it hides the placeholder and
 * records the drawable's intrinsic size on the banner item. It logs that size together with the
 * item's url and stores a computed view height on the item. The placeholder override k does
 * nothing.
 */
package app.catalogue.home

import android.graphics.drawable.Drawable
import com.dorritor.ja.catalogue.ext.calculateHeight
import com.dorritor.ja.catalogue.ext.hide
import databinding.ItemMediaBinding
import model.BannerItem

@Suppress("MemberVisibilityCanBePrivate")
internal class DrawableSizeTarget(
    private val binding: ItemMediaBinding,
    private val bannerItem: BannerItem,
    private val owner: MediaBannerCellCallbacks.MediaViewHolder,
) : m7.c_2<Drawable>() {

    override fun k(placeholder: Drawable?) {
        // Nothing to clear (no-op)
    }

    override fun d(resource: Drawable, transition: n7.b_2<in Drawable>?) {
        val drawable = resource

        binding.imagePlaceHolder.hide()

        applyDrawableSize(drawable)
    }

    override fun g(errorDrawable: Drawable?) {
        // A null error drawable throws here, because the error path measures the drawable just
        // like the success path.
        val drawable = errorDrawable!!

        binding.imagePlaceHolder.hide()

        applyDrawableSize(drawable)
    }

    fun applyDrawableSize(
        drawable: Drawable,
    ) {
        // Intrinsic sizes are -1 for drawables without one, and that value flows unchanged into
        // the item and the height calculation.
        bannerItem.width = drawable.intrinsicWidth
        bannerItem.height = drawable.intrinsicHeight

        wx.a_2.a.b(buildString {
            append("ViewSize from ImageUrl width: ")
            append(drawable.intrinsicWidth)
            append(", height: ")
            append(drawable.intrinsicHeight)
            append(", url: ")
            append(bannerItem.url)
        })

        bannerItem.viewHeight = binding.root.calculateHeight(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            z9.a_2.c(owner.context),
            owner.sizeType,
        )
    }
}
