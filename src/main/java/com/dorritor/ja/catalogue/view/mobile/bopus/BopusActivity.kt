package com.dorritor.ja.catalogue.view.mobile.bopus

import android.content.Context
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.dorritor.ja.catalogue.view.mobile.BaseActivity
import com.dorritor.usa.catalogue.R
import common.BaseContextWrapper
import dagger.android.DispatchingAndroidInjector
import databinding.ActivityBopusBinding
import di.Injectable
import flutter.BopusFragment
import javax.inject.Inject
import lq.j_2
import lq.s
import navigation.FragNavControllerOwner

class BopusActivity : BaseActivity(), Injectable, FragNavControllerOwner {
    lateinit var binding: ActivityBopusBinding
    lateinit var fragNavController: uj.a_2
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector() = androidInjector

    override fun fragNavController(): uj.a_2 {
        return fragNavController
    }

    /**
     * Every context this activity uses goes through BaseContextWrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BaseContextWrapper.wrap(newBase))
    }

    /**
     * Every extra defaults to an empty string, so the Flutter side always receives strings and
     * never null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bopus)
        val controller = uj.a_2(supportFragmentManager, binding.container.id)

        val membershipBarcodeString = intent.getStringExtra("membershipBarcodeString") ?: ""
        val orderNumber = intent.getStringExtra("orderNumber") ?: ""
        val pickupDueDate = intent.getStringExtra("pickupDueDate").orEmpty()
        val pickupStoreName = intent.getStringExtra("pickupStoreName").orEmpty()
        val quantity = intent.getStringExtra("quantity").orEmpty()

        // Build the Flutter fragment with texture rendering and pass the pickup details as arguments
        val builder = j_2.d_2(BopusFragment::class.java)
        builder.i = s.texture
        val bopusFragment = builder.a<BopusFragment>()
        // If the fragment has no arguments bundle, none of the pickup details are passed on.
        bopusFragment.arguments?.apply {
            putString("membershipBarcodeString", membershipBarcodeString)
            putString("orderNumber", orderNumber)
            putString("pickupDueDate", pickupDueDate)
            putString("pickupStoreName", pickupStoreName)
            putString("quantity", quantity)
        }

        // The controller is assigned to the lateinit property only after setup, so
        // fragNavController() must not be called before onCreate finishes or it throws.
        controller.p(listOf(bopusFragment))
        controller.k(savedInstanceState)
        fragNavController = controller
    }
}
