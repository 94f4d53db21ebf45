/*
 * Shows one product screen inside a CartFragNavController and wires up in-app update prompts.
 * onCreate gives FlexibleUpdateHelper the activity lifecycle, its snackbars and its callbacks.
 * Because useFlutter is true, it then waits for flutterViewModel.useCase to emit and builds the
 * root fragment from that value, with the product extras merged into its arguments.
 * fragNavController stays null until that emission, so the save-state, back and pop paths use
 * null-safe calls. The subscription is held in compositeDisposable, which onDestroy disposes.
 */
package com.dorritor.ja.catalogue.view.mobile.product

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import ci.CartFragNavController
import com.google.android.material.snackbar.Snackbar
import com.dorritor.ja.catalogue.ext.RequestSize
import com.dorritor.ja.catalogue.screen.home.FlexibleUpdateViewModel
import com.dorritor.usa.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import hn.ProductFragment
import javax.inject.Inject
import cf.AppUpdateNotifier
import crash.CrashReporter
import dagger.android.HasAndroidInjector
import io.reactivex.disposables.CompositeDisposable
import mj.FlutterViewModel
import si.ProductActivityBinding
import ti.FragNavInjectable
import timber.log.Timber
import tm.BackPressHandler

class ProductActivity : AppCompatActivity(), HasAndroidInjector, FragNavInjectable {

    /**
     * Null until a root fragment is built in onCreate; on the Flutter path that happens only when
     * the use case emits.
     */
    override var fragNavController: CartFragNavController? = null

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var flutterViewModel: FlutterViewModel

    lateinit var binding: ProductActivityBinding

    @Inject
    lateinit var flexibleUpdateHelper: FlexibleUpdateHelper

    /**
     * Holds the use-case subscription started in onCreate so onDestroy can dispose it.
     */
    val compositeDisposable = CompositeDisposable()

    val useFlutter = true

    /**
     * Turns the intent's extras into ProductFragment arguments and renames several keys
     * (productColorDisplayCode becomes colorDisplayCode, imageUrl becomes sharedElementImageUrl,
     * requestSize becomes sharedElementImageSize). It requires a productId, or checkNotNull throws
     * IllegalStateException, and a RequestSize under requestSize, since the non-null cast throws
     * when that extra is absent. Other strings may be null and are stored as null; fromScan
     * defaults to false.
     */
    fun createProductFragment(): ProductFragment {
        val productId = checkNotNull(intent.getStringExtra("productId"))
        val productColorDisplayCode = intent.getStringExtra("productColorDisplayCode")
        val productSizeDisplayCode = intent.getStringExtra("productSizeDisplayCode")
        val productPldDisplayCode = intent.getStringExtra("productPldDisplayCode")
        val category = intent.getStringExtra("category")
        val sharedElementImageUrl = intent.getStringExtra("imageUrl")
        val sharedElementImageSize = intent.getSerializableExtra("requestSize") as RequestSize
        val priceGroupSequence = intent.getStringExtra("priceGroupSequence")
        val alternationType = intent.getStringExtra("productAlternationType")
        val alternationLength = intent.getStringExtra("productAlternationLength")
        val fromScan = intent.getBooleanExtra("fromScan", false)
        val fragment = ProductFragment()
        val bundle = Bundle()
        bundle.putString("productId", productId)
        bundle.putString("colorDisplayCode", productColorDisplayCode)
        bundle.putString("sizeDisplayCode", productSizeDisplayCode)
        bundle.putString("pldDisplayCode", productPldDisplayCode)
        bundle.putString("category", category)
        bundle.putString("sharedElementImageUrl", sharedElementImageUrl)
        bundle.putSerializable("sharedElementImageSize", sharedElementImageSize)
        bundle.putString("priceGroupSequence", priceGroupSequence)
        bundle.putString("semiOrderMode", intent.getStringExtra("semiOrderMode"))
        bundle.putString("alternationType", alternationType)
        bundle.putString("alternationLength", alternationLength)
        bundle.putBoolean("fromScan", fromScan)
        fragment.arguments = bundle
        return fragment
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_product)

        // Creates or fetches the activity-scoped FlexibleUpdateViewModel through the injected
        // factory.
        val viewModel = ViewModelProvider(this, viewModelFactory)
            .get(FlexibleUpdateViewModel::class.java)

        flutterViewModel = ViewModelProvider(this, viewModelFactory).get(FlutterViewModel::class.java)

        // Registers the helper for this activity's lifecycle events; its snackbars and callbacks
        // are assigned right after, in the same onCreate call.
        lifecycle.addObserver(flexibleUpdateHelper)

        flexibleUpdateHelper.updateSnackbar = Snackbar.make(
            binding.root,
            R.string.text_app_update_snackbar_title,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setActionTextColor(ContextCompat.getColor(
                this@ProductActivity, R.color.secondary_teal))
        }

        flexibleUpdateHelper.downloadingSnackbar = Snackbar.make(
            binding.root,
            R.string.text_app_apk_downloading_snackbar_title,
            Snackbar.LENGTH_INDEFINITE)

        // Set callback
        flexibleUpdateHelper.onComplete = {
            AppUpdateNotifier.getInstance().publish(true)
        }

        flexibleUpdateHelper.onError = {
            Timber.e(it)
            CrashReporter.getInstance().recordException(it)
        }

        // [ Flutter < - > Android ]
        if (useFlutter) {
            compositeDisposable.add(
                flutterViewModel.useCase.execute()
                    .map { flutterViewModel.createRootFragment(it).apply { requireArguments().putAll(createProductFragment().requireArguments()) } }
                    .subscribe { fragment ->
                        fragNavController = CartFragNavController(
                            supportFragmentManager,
                            binding.container.id
                        ).apply {
                            rootFragments = listOf(fragment)
                            // The savedInstanceState captured from onCreate is passed here, so a
                            // recreated activity restores its stack once the controller exists.
                            initialize(savedInstanceState)
                        }
                    }
            )
        } else {
            fragNavController = CartFragNavController(
                supportFragmentManager,
                binding.container.id
            ).apply{
                rootFragments = listOf(createProductFragment())
                initialize(savedInstanceState)
            }
        }
    }

        override fun onDestroy() {
            // Disposing before super stops a late emission from building a controller for a
            // destroyed activity.
            compositeDisposable.dispose()
            super.onDestroy()
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // The toolbar up button goes through onBackPressed so it follows the same pop-or-close
            // rules; returning true consumes the event.
            android.R.id.home -> {
                onBackPressed()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragNavController?.onSaveInstanceState(outState)
    }

    /**
     * With enabled dispatcher callbacks, a current fragment that implements BackPressHandler
     * decides what happens, and its callback pops via popFragment; any other fragment lets super
     * dispatch to the callbacks. Without callbacks, a root fragment closes the activity and a
     * deeper one is popped. While fragNavController is null, the comparison is false and the safe
     * call does nothing, so back is ignored.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            val currentFrag = fragNavController?.currentFrag
            if (currentFrag is BackPressHandler) {
                currentFrag.handleBackPressed {
                    fragNavController?.let {
                        it.popFragment(it.defaultTransactionOptions)
                    }
                }
            } else {
                super.onBackPressed()
            }
            return
        }
        if (fragNavController?.isRootFragment() == true) {
            super.onBackPressed()
        } else {
            fragNavController?.let {
                it.fragNavPopController.tryPopFragment(it.defaultTransactionOptions)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes are passed to the helper; the data intent is not.
        flexibleUpdateHelper.onActivityResult(requestCode, resultCode)
    }
}
