/*
 * Hosts store selection or product detail in a single-root CartFragNavController, chosen by the
 * store_selection extra. onCreate copies intent extras, with defaults, into the root fragment's
 * arguments. createIntent builds only the store_selection form and asks the activity to finish
 * when the product id is empty. Back and toolbar home both set RESULT_OK, then pop a fragment or
 * close. A tap outside a focused EditText clears its focus and hides the keyboard.
 */
package com.dorritor.ja.catalogue.view.mobile.store

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import ao.StoreSelectionFragment
import ci.CartFragNavController
import com.dorritor.ja.catalogue.ext.putSelectionScenario
import com.dorritor.usa.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dl.ProductSummary
import dl.StoreItem
import f6.StoreScenario
import hp.hideKeyboard
import javax.inject.Inject
import dagger.android.HasAndroidInjector
import si.ActivityStoreBinding
import io.reactivex.disposables.CompositeDisposable
import ti.FragNavInjectable
import wc.isNotNullOrBlank
import yn.ProductDetailFragment

class StoreActivity : AppCompatActivity(), FragNavInjectable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Assigned in onCreate; fragNavController exposes it to FragNavInjectable.
     */
    lateinit var storeFragNavController: CartFragNavController

    override val fragNavController: CartFragNavController
        get() = storeFragNavController

    val disposables = CompositeDisposable()

    /**
     * Only ACTION_DOWN is checked, so a drag that starts inside the field keeps focus.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            (currentFocus as? EditText)?.let { editText ->
                Rect().apply {
                    editText.getGlobalVisibleRect(this)
                    // If the touch falls outside the field's visible rectangle, focus is dropped
                    // and the keyboard closes.
                    if (!contains(event.rawX.toInt(), event.rawY.toInt())) {
                        editText.clearFocus()
                        hideKeyboard()
                    }
                }
            }
        }
        // The event is always dispatched further, so the tap still reaches its target.
        return super.dispatchTouchEvent(event)
    }

    override fun onBackPressed() {
        // Set before the branch, so every back press returns RESULT_OK, even one that only pops a
        // fragment.
        setResult(Activity.RESULT_OK)
        when {
            onBackPressedDispatcher.hasEnabledCallbacks() -> super.onBackPressed()
            // Fragments above the root are popped from the current tab; otherwise the default
            // handling closes the activity.
            !fragNavController.isRootFragment() -> with(fragNavController) { backHandler.popFragment(currentTab) }
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityStoreBinding = DataBindingUtil.setContentView(this, R.layout.activity_fragment_container)
        // finish() does not return, so the navigation controller below is still built.
        if (intent.getBooleanExtra(FINISH_ACTIVITY, false)) {
            finish()
        }

        storeFragNavController = CartFragNavController(
            fragmentManager = supportFragmentManager,
            containerId = R.id.fragment_body_container
        ).apply {

            // createIntent always sets this flag to true, so product detail is reached only by an
            // intent without it.
            val rootFragment = if (intent.getBooleanExtra(
                    "store_selection",
                    false
                )
            ) {
                val productId = intent.getStringExtra("product_id") ?: ""
                val productName = intent.getStringExtra("product_name") ?: ""
                val l2id = intent.getStringExtra("l2id") ?: ""
                val productSelectedSkuCode = intent.getStringExtra("product_selected_skuCode")
                val priceGroupSequence = intent.getStringExtra("priceGroupSequence")
                val skuFilters = intent.getStringArrayListExtra("sku_filters") ?: emptyList<String>()
                // Defaults to the O2O scenario when no scenario extra is present.
                val storeScenario: StoreScenario =
                    intent.getParcelableExtra("scenario") ?: StoreScenario.O2O

                // If the product id is blank, the fragment gets only the scenario; for example,
                // createIntent with a null item ends here.
                if (productId.isNotNullOrBlank()) {
                    StoreSelectionFragment().apply {
                        arguments = Bundle().apply {
                            putString("product_id", productId)
                            putString("product_name", productName)
                            putString("l2id", l2id)
                            putString("product_selected_skuCode", productSelectedSkuCode)
                            putString("priceGroupSequence", priceGroupSequence)
                            // The list is converted to an array, so the fragment must read
                            // sku_filters as a string array.
                            putStringArray("sku_filters", skuFilters.toTypedArray())
                            putParcelable("scenario", storeScenario)
                        }
                    }
                } else {
                    StoreSelectionFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("scenario", storeScenario)
                        }
                    }
                }
            } else {
                // Missing string extras become "", except the SKU code and price group, which stay
                // nullable.
                val productId = intent.getStringExtra("product_id") ?: ""
                val productName = intent.getStringExtra("product_name") ?: ""
                val colorName = intent.getStringExtra("color_name") ?: ""
                val sizeName = intent.getStringExtra("size_name") ?: ""
                val pldName = intent.getStringExtra("pld_name") ?: ""
                val colorCode = intent.getStringExtra("color_code") ?: ""
                val sizeCode = intent.getStringExtra("size_code") ?: ""
                val pldCode = intent.getStringExtra("pld_code") ?: ""
                val colorDisplayCode = intent.getStringExtra("color_display_code") ?: ""
                val sizeDisplayCode = intent.getStringExtra("size_display_code") ?: ""
                val pldDisplayCode = intent.getStringExtra("pld_display_code") ?: ""
                val skuFilters = intent.getStringArrayListExtra("sku_filters") ?: emptyList<String>()
                val itemName = intent.getStringExtra("item_name") ?: ""
                // A missing price becomes 0.0.
                val price = intent.getDoubleExtra("product_price", 0.0)
                val l1Id = intent.getStringExtra("l1id") ?: ""
                val l2id = intent.getStringExtra("l2id") ?: ""
                val productSelectedSkuCode = intent.getStringExtra("product_selected_skuCode")
                val priceGroupSequence = intent.getStringExtra("priceGroupSequence")

                ProductDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("product_id", productId)
                        putString("product_name", productName)
                        putString("color_name", colorName)
                        putString("size_name", sizeName)
                        putString("pld_name", pldName)
                        putString("color_code", colorCode)
                        putString("size_code", sizeCode)
                        putString("pld_code", pldCode)
                        putString("color_display_code", colorDisplayCode)
                        putString("size_display_code", sizeDisplayCode)
                        putString("pld_display_code", pldDisplayCode)
                        putStringArray("sku_filters", skuFilters.toTypedArray())
                        putString("item_name", itemName)
                        putDouble("product_price", price)
                        putString("l2id", l2id)
                        putString("l1id", l1Id)
                        putString("product_selected_skuCode", productSelectedSkuCode)
                        putString("priceGroupSequence", priceGroupSequence)
                    }
                }
            }

            // The chosen fragment is the only root, so pressing back from it closes the activity.
            setRootFragments(
                listOf(
                    rootFragment
                )
            )
            // Passing savedInstanceState lets the controller restore the fragment stack instead of
            // only the root.
            initialize(savedInstanceState)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar home goes through onBackPressed, so it also sets RESULT_OK and pops before
        // closing.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Subscriptions added to disposables are dropped when the activity stops.
        disposables.clear()
        super.onStop()
    }

    companion object {
        const val FINISH_ACTIVITY = "finish_activity"

        /**
         * Always requests store selection, and the scenario is attached by putSelectionScenario.
         */
        fun createIntent(
            context: Activity,
            item: ProductSummary?,
            selectedItem: StoreItem?,
            storeSelectionScenario: StoreScenario
        ): Intent = if (item != null) {
            // A product id that is null or "" sets FINISH_ACTIVITY to true; a null selectedItem
            // leaves its extras null, and onCreate then reads l2id as "" and sku_filters as an
            // empty list.
            Intent(context, StoreActivity::class.java)
                .putExtra("store_selection", true)
                .putExtra(FINISH_ACTIVITY, item.productId.isNullOrEmpty())
                .putExtra("product_id", item.productId)
                .putExtra("product_name", item.name)
                .putExtra("l2id", selectedItem?.l2Id)
                .putExtra("product_selected_skuCode", selectedItem?.skuCode)
                .putExtra("priceGroupSequence", selectedItem?.priceGroupSequence)
                .putStringArrayListExtra("sku_filters", selectedItem?.skuFilters)
                .putSelectionScenario(storeSelectionScenario)
        } else {
            // With no item, no product extras are added, so onCreate builds a store selection
            // fragment that carries only the scenario.
            Intent(context, StoreActivity::class.java)
                .putExtra("store_selection", true)
                .putExtra(FINISH_ACTIVITY, false)
                .putSelectionScenario(storeSelectionScenario)
        }
    }
}
