/*
 * Shows the startup consent screens as two root fragments, ConsentFragment and
 * ConsentConfirmFragment, inside a CartFragNavController. ConsentStore holds true from onCreate
 * until onDestroy sets it to false.
 */
package com.dorritor.ja.catalogue.view.mobile.startupconsent

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cf.ConsentStore
import ci.CartFragNavController
import com.dorritor.usa.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.HasAndroidInjector
import ti.FragNavInjectable
import vn.ConsentConfirmFragment
import vn.ConsentFragment

class StartupConsentActivity
    : AppCompatActivity(),
    HasAndroidInjector,
    FragNavInjectable {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    // Set in onCreate; onBackPressed depends on it.
    override lateinit var fragNavController: CartFragNavController

    override fun onBackPressed() {
        // Enabled back callbacks take precedence; otherwise a root fragment closes the activity,
        // and anything deeper is popped from the current tab.
        when {
            onBackPressedDispatcher.hasEnabledCallbacks() -> super.onBackPressed()
            fragNavController.isRootFragment() -> super.onBackPressed()
            else -> with(fragNavController) { backHandler.popFragment(currentTab) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup_consent)

        fragNavController = CartFragNavController(
            fragmentManager = supportFragmentManager,
            containerId = R.id.fragment_container
        ).apply {
            // Each root fragment gets its own tab.
            setRootFragments(
                listOf(
                    ConsentFragment(),
                    ConsentConfirmFragment()
                )
            )
            // Receives savedInstanceState so the controller can restore its stack after
            // recreation.
            initialize(savedInstanceState)
        }
        ConsentStore.getInstance().setValue(true)
    }

    override fun onDestroy() {
        // Cleared before the superclass teardown, so the flag is false once the activity is gone.
        ConsentStore.getInstance().setValue(false)
        super.onDestroy()
    }
}
