/*
 * Hosts one PersonalizedStoreFragment as the root of a CartFragNavController that is bound to the
 * layout's container. onCreate copies the launching intent's extras into the fragment's arguments,
 * makes it the only root, and initializes the controller before storing it, so fragNavController
 * can be read only after onCreate. onBackPressed lets enabled dispatcher callbacks take the event
 * first; otherwise it pops the controller's stack until the root is reached.
 */
package com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import ci.CartFragNavController
import com.dorritor.usa.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import gn.PersonalizedStoreFragment
import javax.inject.Inject
import dagger.android.HasAndroidInjector
import si.PersonalizedStoreActivityBinding
import ti.FragNavInjectable

class PersonalizedStoreActivity : AppCompatActivity(), FragNavInjectable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    lateinit var binding: PersonalizedStoreActivityBinding
    lateinit var personalizedStoreFragNavController: CartFragNavController

    override val fragNavController: CartFragNavController
        get() = personalizedStoreFragNavController

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * With enabled dispatcher callbacks, super passes the event to them. With none, super closes
     * the activity at the root fragment, and any deeper fragment is popped instead.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
            return
        }
        if (fragNavController.isRootFragment()) {
            super.onBackPressed()
        } else {
            val controller = fragNavController
            controller.fragNavPopController.tryPopFragment(controller.defaultTransactionOptions)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_personalized_store)

        val navController = CartFragNavController(
            supportFragmentManager,
            binding.container.id
        )

        val fragment = PersonalizedStoreFragment()
        // Missing extras get defaults so the fragment always finds every key: an empty string for
        // store_id and selected_gender, false for floor_map_enabled, and an empty list for
        // floor_map_enabled_stores.
        fragment.arguments = Bundle().apply {
            putString("store_id", intent.getStringExtra("store_id") ?: "")
            putBoolean(
                "floor_map_enabled",
                intent.getBooleanExtra("floor_map_enabled", false)
            )
            putStringArrayList(
                "floor_map_enabled_stores",
                intent.getStringArrayListExtra("floor_map_enabled_stores") ?: arrayListOf()
            )
            putString("selected_gender", intent.getStringExtra("selected_gender") ?: "")
        }
        // rootFragments must be set before initialize, which gets the saved state so a recreated
        // activity can rebuild its stack.
        navController.rootFragments = listOf(fragment)

        navController.initialize(savedInstanceState)
        personalizedStoreFragNavController = navController
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
