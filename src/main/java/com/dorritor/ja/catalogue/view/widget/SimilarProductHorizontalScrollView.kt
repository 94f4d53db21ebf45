/*
 * Shows a horizontally scrolling row of product columns, one inflated cell layout per
 * SimilarProduct, built only when products is assigned while the row is still empty. Header and
 * value text views in each column are filled from cells sorted by sortOrder and matched by
 * category against the VIEWING product, which decides labels, visibility and enabling.
 * onScrollChanged shifts the first column by the scroll offset so it stays pinned at the left
 * while later columns pass beneath it. onMeasure sets child views at indices 4 to 10 to shared
 * heights across all columns so their rows line up.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import com.dorritor.usa.catalogue.R
import databinding.CellProductItemSimilarProductTheProductYouAreViewingBinding
import drawable.SimilarProductCellDrawable
import extensions.hide
import extensions.show
import model.SimilarProduct
import java.util.Locale

class SimilarProductHorizontalScrollView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs) {


    /**
     * Holds one child per product; it is the only child added in init, so getChildAt(0) in
     * onScrollChanged refers to it.
     */
    private val linearLayout: LinearLayout by lazy {
        LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
    }

    var onClickSimilarProductListener: ProductClickListener? = null

    var onScrollListener: ScrollListener? = null

    /**
     * Read when a column is built, to reset the like button, and again on every like toggle; while
     * true, like changes are not forwarded.
     */
    var bffVersion2: Boolean = true

    init {
        addView(linearLayout)
    }

    var products: List<SimilarProduct> = emptyList()
        set(value) {
            field = value
            // Columns are built only while the row is empty, so a later assignment updates the
            // field but leaves the shown columns unchanged.
            if (linearLayout.childCount == 0) {
                value.forEachIndexed { index, product ->

                    val cellView: CellProductItemSimilarProductTheProductYouAreViewingBinding =
                        CellProductItemSimilarProductTheProductYouAreViewingBinding.inflate(
                            LayoutInflater.from(context),
                            this,
                            false
                        )
                    cellView.setProduct(product)
                    cellView.productChips.setChipList(product.chipList)
                    // The listener is passed as it is at build time, so assigning
                    // onClickSimilarProductListener after products does not reach existing cells.
                    cellView.setListener(onClickSimilarProductListener)

                    // Gender is matched after US-locale uppercasing, so "women" and "Women" both
                    // match; any unknown value falls back to the unisex label before the suffix is
                    // appended.
                    cellView.genderText.text = cellView.genderText.context.getString(when (product.gender.uppercase(Locale.US)) {
                        "MEN" -> R.string.text_men
                        "WOMEN" -> R.string.text_women
                        "UNISEX" -> R.string.text_unisex
                        "KIDS" -> R.string.text_kids
                        "BABY" -> R.string.text_baby
                        else -> R.string.text_unisex
                    }) + product.genderSuffix

                    cellView.productName.text = product.name
                    // A missing sales price is shown as 0.0 with an empty currency.
                    cellView.productPrice.setPrice(product.salesPrice?.price ?: 0.0f, product.salesPrice?.currency ?: "")
                    cellView.productCaption.text = product.caption

                    cellView.productFlags.bind(product.flags, true )

                    if (bffVersion2) {
                        cellView.likeButton.isChecked = false
                    }
                    cellView.likeButton.setOnCheckedChangeListener { _, isChecked ->
                        if (!bffVersion2) {
                            // Unliking also clears isProductSaved, while liking keeps the saved
                            // state the product already had.
                            onClickSimilarProductListener?.onProductAction(product.copy(isProductLiked = isChecked, isProductSaved = (if (isChecked) product.isProductSaved else false)))
                        }
                    }

                    // NOTE: If you have any changes needed to hide cell line, make sure to check setOnTouchListener()
                    val viewingProduct = products.firstOrNull { it.type == SimilarProduct.Type.VIEWING }
                    // The return is a non-local return from the setter: if no VIEWING product
                    // exists it happens on the first column, so no column is added. Header labels
                    // come from the VIEWING product's sorted cells, not this column's.
                    zipViews(listOf(cellView.cellHeader1, cellView.cellHeader2, cellView.cellHeader3), sortCells(viewingProduct ?: return))
                        .forEach { (cell, view) ->
                            view.text = cell.label
                            // Headers appear only in the first column, and only when the cell is
                            // visible and its header is not hidden.
                            view.visibility = if (index == INITIAL_INDEX && !cell.isHeaderHidden && cell.isVisible) View.VISIBLE else View.GONE
                        }

                    val sortedCellIndexList = sortCells(product) // to know cell index

                    zipViews(listOf(cellView.cellValue1, cellView.cellValue2, cellView.cellValue3), sortedCellIndexList)
                        .forEach { (cell, view) ->
                            when { // decide the appropriate layout based on cell category
                                // A value cell takes the branch of the viewing product's cell with
                                // the same category; one matching none is left as inflated. When
                                // the viewing product isBestFit an empty Cell is bound and only
                                // the first column is enabled; otherwise it is enabled when the
                                // viewing value is not "-".
                                viewingProduct.firstCell.isSameCategory(cell.category) -> {
                                    val correctedCell = if (!viewingProduct.isBestFit) cell else SimilarProduct.Cell()
                                    bindCell(view, correctedCell, if (viewingProduct.isBestFit) {index == INITIAL_INDEX} else {(viewingProduct.firstCell.value != "-")}, viewingProduct.firstCell.isVisible, index)
                                }
                                viewingProduct.secondCell.isSameCategory(cell.category) -> {
                                    val correctedCell = if (!viewingProduct.isBestFit) cell else SimilarProduct.Cell()
                                    bindCell(view, correctedCell, if (viewingProduct.isBestFit) {index == INITIAL_INDEX} else {(viewingProduct.secondCell.value != "-")}, viewingProduct.secondCell.isVisible, index)
                                }
                                viewingProduct.thirdCell.isSameCategory(cell.category) -> {
                                    val correctedCell = if (!viewingProduct.isBestFit) cell else SimilarProduct.Cell()
                                    bindCell(view, correctedCell, if (viewingProduct.isBestFit) {index == INITIAL_INDEX} else {(viewingProduct.thirdCell.value != "-")}, viewingProduct.thirdCell.isVisible, index)
                                }
                            }
                        }

                    // Set ripple effect
                    val rippleColor = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed)
                        ), intArrayOf(
                            ContextCompat.getColor(context, R.color.similar_product_ripple_effect)
                        )
                    )

                    val content: Drawable? = null

                    // Receives this column's position and the last index, e.g. 4 products give
                    // index 0 to 3 with 3 as last.
                    val rippleDrawable = SimilarProductCellDrawable(
                        context,
                        index,
                        value.size - 1
                    )

                    // Set as foreground so the ripple, shown only in the pressed state, draws over
                    // the cell's contents.
                    cellView.cellContainer.foreground = RippleDrawable(
                        /* color = */ rippleColor,
                        /* content = */ rippleDrawable,
                        /* mask = */ content
                    )

                    // For columns that are not SIMILAR_PRODUCT, any touch gives child 4 a border;
                    // children 5 to 10 get a border on press and lose it on release or cancel.
                    // Returning false leaves the event unconsumed, so normal click handling still
                    // runs.
                    if (product.type != SimilarProduct.Type.SIMILAR_PRODUCT) {
                        cellView.root.setOnTouchListener { v, event ->
                            // v is never null (same as cellView.root)

                            (v as ViewGroup).getChildAt(4).background =
                                AppCompatResources.getDrawable(context, R.drawable.similar_products_view_border)

                            val others = listOf(
                                v.getChildAt(5),
                                v.getChildAt(6),
                                v.getChildAt(7),
                                v.getChildAt(8),
                                v.getChildAt(9),
                                v.getChildAt(10)
                            )

                            when(event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    others.forEach {
                                        it.background = AppCompatResources
                                            .getDrawable(context, R.drawable.similar_products_view_border)

                                    }
                                }
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    others.forEach {
                                        it.background = AppCompatResources
                                            .getDrawable(
                                                context,
                                                R.drawable.similar_products_view_border_none
                                            )
                                    }
                                }
                            }
                            false
                        }
                    }

                    linearLayout.addView(cellView.root)
                }
            }
        }

    // Sum of the cell widths, excluding the first cell
    fun getSimilarProductsCellsMeasuredWidth(): Int {
        // Uses measured widths, so it is meaningful only after a measure pass; with one column or
        // none the result is 0.
        return linearLayout.children.toList().drop(1).sumOf { it.measuredWidth }
    }

    /**
     * Shows the value only when both enable and visible are true. The first column and highlighted
     * cells get the gray background, all others white. Gravity is centered only for the
     * empty-column placeholder text.
     */
    fun bindCell(view: TextView, cell: SimilarProduct.Cell, enable: Boolean, visible: Boolean, index: Int) {
        val cellVal =  cell.value

        if (enable && visible) {
            view.text = cellVal
            view.background = ContextCompat.getDrawable(context, if (!cell.isHighlighted && index != INITIAL_INDEX) R.color.primary_white else R.color.tertiary_gray_050)
            view.show()
        } else {
            view.hide()
        }

        if (cellVal == context.getString(R.string.text_similar_products_list_column_empty)) {
            view.gravity = Gravity.CENTER
        }
    }

    /**
     * Returns the largest measured height among the specified cells of every row
     */
    fun maxMeasuredHeight(vararg category: Int): Int {
        // Collects the measured height of the given child indices across every column; with no
        // columns the result is 0.
        return buildList {
            forEachCell(*category) {
                add(it.measuredHeight)
            }
        }.maxOrNull() ?: 0
    }

    /**
     * Performs action in each cell specified by index number
     *
     * @param indices correspond to specified index of cell
     * @param action is invoked with each matching cell
     */
    fun forEachCell(vararg indices: Int, action: (view: View) -> Unit) {
        // Columns that are not ViewGroups are skipped.
        for (rowIndex in 0 until linearLayout.childCount) {
            (linearLayout.getChildAt(rowIndex) as? ViewGroup)?.let { row ->
                for (cellIndex in indices) {
                    action(row.getChildAt(cellIndex))
                }
            }
        }
    }

    /**
     * Applies action to specified cell indices cell
     *
     * @param indices correspond to specified index of cell
     * @param height corresponds to the height which the cells in the specified indices will be set by
     */
    fun applyToCells(indices: IntArray, height: Int) {
        // Each index is visited separately, but all receive the same height.
        indices.forEach {
            forEachCell(it) { view ->
                view.updateLayoutParams<ViewGroup.LayoutParams> {
                    this.height = height
                }
            }
        }
    }

    /**
     * After the normal pass, child 4 and the pairs 5/8, 6/9 and 7/10 are set to the tallest among
     * them across all columns. For example, if child 5 is 40px in one column and child 8 is 56px
     * in another, every 5 and 8 becomes 56px. Updating layout params requests a new layout, so the
     * heights apply on a later pass.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        applyToCells(indices = intArrayOf(4), height = maxMeasuredHeight(4))
        applyToCells(indices = intArrayOf(5, 8), height = maxMeasuredHeight(5, 8))
        applyToCells(indices = intArrayOf(6, 9), height = maxMeasuredHeight(6, 9))
        applyToCells(indices = intArrayOf(7, 10), height = maxMeasuredHeight(7, 10))
    }

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // Translating the first column by the scroll offset l keeps it at the left edge;
        // translationZ 1 draws it above the columns scrolling under it.
        linearLayout.getChildAt(0).translationX = l.toFloat()
        linearLayout.getChildAt(0).translationZ = 1.0f

        // The end is reached when l equals the content width minus the viewport width, e.g. 1200 −
        // 400 gives true at l = 800.
        onScrollListener?.onScrolledToEnd(l == getChildAt(0).width - width)
    }

    interface ProductClickListener {

        fun onProductClick(product: SimilarProduct)

        fun onProductAction(product: SimilarProduct)
    }

    interface ScrollListener {

        fun onScrolledToEnd(isScrollEnd: Boolean)
    }

    companion object {

        /**
         * Index of the first column, the only one that shows headers.
         */
        const val INITIAL_INDEX = 0

        @JvmStatic
        fun sortCells(product: SimilarProduct): List<SimilarProduct.Cell> {
            // sortedBy is stable; e.g. sort orders 2, 0, 1 for first, second, third give [second,
            // third, first].
            return listOf(product.firstCell, product.secondCell, product.thirdCell)
                .sortedBy { cell -> cell.sortOrder }
        }

        @JvmStatic
        fun zipViews(views: List<TextView>, cells: List<SimilarProduct.Cell>): List<Pair<SimilarProduct.Cell, TextView>> {
            // Pairs by position, so cells needs at least as many entries as views or indexing
            // throws; sortCells always returns three.
            return views.mapIndexed { index, view ->
                cells[index] to view
            }
        }
    }
}
