/*
 * Combines a viewing-product area with a scrolling similar-products area from an inflated binding,
 * forwarding listeners, the bffVersion2 flag and products to the inner
 * SimilarProductHorizontalScrollView. In onMeasure it caps the similar area's width at the space
 * left beside the viewing area and keeps the background's overflow flag in step with that
 * comparison.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import databinding.ViewSimilarProductsBinding
import drawable.SimilarProductsBackgroundDrawable
import model.SimilarProduct

class SimilarProductsTableView(context: Context, attrs: AttributeSet)
    : ConstraintLayout(context, attrs) {

    /**
     * Attached to this layout, so the binding's views become its children.
     */
    private val binding: ViewSimilarProductsBinding = ViewSimilarProductsBinding.inflate(LayoutInflater.from(context), this, true)

    var viewingProductBackground: Drawable? = null
        set(value) {
            field = value
            binding.viewingProductArea.background = value
        }

    var similarProductsBackground: SimilarProductsBackgroundDrawable? = null
        set(value) {
            field = value
            binding.similarProductsArea.background = value
        }

    var onScrollListener: SimilarProductHorizontalScrollView.ScrollListener? = null
        set(value) {
            field = value
            binding.similarProductsScrollView.onScrollListener = value
        }

    var onClickSimilarProductListener: SimilarProductHorizontalScrollView.ProductClickListener? = null
        set(value) {
            field = value
            binding.similarProductsScrollView.onClickSimilarProductListener = value
        }

    /**
     * Only affects initial like state when called before products is assigned, because columns are
     * built then.
     */
    fun setBffVersion2(bff2: Boolean) {
        binding.similarProductsScrollView.bffVersion2 = bff2
    }

    /**
     * The inner view builds columns only on its first assignment into an empty row.
     */
    var products: List<SimilarProduct> = emptyList()
        set(value) { field = value
            binding.similarProductsScrollView.products = value
            invalidate()
        }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val constraintSetLayoutWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Space left beside the viewing area, taken from the width this view was offered.
        val viewingProductWidth = constraintSetLayoutWidth - binding.viewingProductArea.measuredWidth
        val similarProductWidth = binding.similarProductsScrollView.getSimilarProductsCellsMeasuredWidth()

        binding.similarProductsArea.let { layout ->
            layout.updateLayoutParams<ViewGroup.LayoutParams> {
                // Takes the smaller width: e.g. 600 available and 900 of cells gives 600; with 400
                // of cells, 400.
                width = if (viewingProductWidth > similarProductWidth) {
                    similarProductWidth
                } else {
                    viewingProductWidth
                }
            }

            similarProductsBackground?.let { background ->
                val isOverflow = viewingProductWidth > similarProductWidth
                // The background is invalidated only when the flag actually changes, avoiding a
                // redraw on every measure.
                if (background.isOverflow != isOverflow) {
                    background.isOverflow = isOverflow
                    background.invalidateSelf()
                }
            }
        }
    }
}
