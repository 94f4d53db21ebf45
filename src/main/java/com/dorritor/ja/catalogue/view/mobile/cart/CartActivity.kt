/*
 * Hosts the cart screen. onCreate inflates the layout through data binding, then builds a
 * CartFragNavController over the binding's container view, gives it one tab holding a CartFragment
 * and initializes it with the saved state.
 */
package com.dorritor.ja.catalogue.view.mobile.cart

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.dorritor.usa.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import ti.FragNavInjectable
import mm.CartFragment
import ci.CartFragNavController
import si.ActivityCartBinding

class CartActivity : AppCompatActivity(), HasAndroidInjector, FragNavInjectable {
    /**
     * Reads the lateinit field, so any access before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    override val fragNavController: CartFragNavController
        get() = cartFragNavController

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    lateinit var binding: ActivityCartBinding

    lateinit var cartFragNavController: CartFragNavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Data Binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cart)

        // A new controller is built on every onCreate, including recreation; savedInstanceState is
        // null only on a first launch.
        cartFragNavController = CartFragNavController(supportFragmentManager, binding.container.id).apply {
            startTab(listOf(CartFragment()))
            initialize(savedInstanceState)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button is routed through onBackPressed and consumed.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
