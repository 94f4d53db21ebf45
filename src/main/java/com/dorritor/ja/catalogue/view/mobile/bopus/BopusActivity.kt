/*
 * Shows a single Flutter pickup screen. onCreate reads the barcode, order number, due date, store
 * name and quantity from the launching intent, builds a new-engine Flutter fragment in texture
 * mode that carries them as arguments, and gives it to a CartFragNavController as its only root
 * fragment. The base context is wrapped before the activity is created. The activity also exposes
 * its Dagger injector and the controller to the fragments it hosts.
 */
package com.dorritor.ja.catalogue.view.mobile.bopus

import android.content.Context
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import ci.CartFragNavController
import com.dorritor.ja.catalogue.view.mobile.BaseActivity
import com.dorritor.usa.catalogue.R
import common.BaseContextWrapper
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import databinding.ActivityBopusBinding
import flutter.BopusFragment
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import javax.inject.Inject
import ti.FragNavInjectable

class BopusActivity : BaseActivity(), HasAndroidInjector, FragNavInjectable {
    lateinit var binding: ActivityBopusBinding
    override lateinit var fragNavController: CartFragNavController
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector() = androidInjector

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BaseContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bopus)
        // The controller places fragments into the layout's container view, which it finds by that
        // view's id.
        val controller = CartFragNavController(supportFragmentManager, binding.container.id)

        // A missing extra becomes an empty string, so the fragment gets a value for all five keys;
        // the elvis form and orEmpty() behave the same here.
        val membershipBarcodeString = intent.getStringExtra("membershipBarcodeString") ?: ""
        val orderNumber = intent.getStringExtra("orderNumber") ?: ""
        val pickupDueDate = intent.getStringExtra("pickupDueDate").orEmpty()
        val pickupStoreName = intent.getStringExtra("pickupStoreName").orEmpty()
        val quantity = intent.getStringExtra("quantity").orEmpty()

        // Build the Flutter fragment with texture rendering and pass the pickup details as arguments
        val builder = FlutterFragment.NewEngineFragmentBuilder(BopusFragment::class.java)
        builder.renderMode(RenderMode.texture)
        val bopusFragment = builder.build<BopusFragment>()
        // The values are written into the bundle the builder created; if arguments were null, the
        // safe call skips the block and nothing is passed.
        bopusFragment.arguments?.apply {
            putString("membershipBarcodeString", membershipBarcodeString)
            putString("orderNumber", orderNumber)
            putString("pickupDueDate", pickupDueDate)
            putString("pickupStoreName", pickupStoreName)
            putString("quantity", quantity)
        }

        // The controller is assigned to the lateinit property only after setup, so
        // fragNavController must not be read before onCreate finishes or it throws.
        controller.rootFragments = listOf(bopusFragment)
        controller.initialize(savedInstanceState)
        fragNavController = controller
    }
}
