/*
 * Declares which screens get a generated subcomponent injector, so that AndroidInjection or
 * AndroidSupportInjection can inject them: nine activities and one fragment, FlutterHomeFragment.
 * The product and styling-detail screens each get an extra module that binds the screen itself as
 * Activity, so their dependencies that ask for an Activity receive that screen instance. Removing
 * an entry here makes injecting that screen fail at runtime, because no injector is registered for
 * its class.
 */
package com.dorritor.ja.catalogue.di

import android.app.Activity
import com.dorritor.ja.catalogue.view.mobile.bopus.BopusActivity
import com.dorritor.ja.catalogue.view.mobile.cart.CartActivity
import com.dorritor.ja.catalogue.view.mobile.home.FlutterHomeFragment
import com.dorritor.ja.catalogue.view.mobile.onboarding.NewOnboardingActivity
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingActivity
import com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore.PersonalizedStoreActivity
import com.dorritor.ja.catalogue.view.mobile.product.ProductActivity
import com.dorritor.ja.catalogue.view.mobile.product.styling.StylingDetailActivity
import com.dorritor.ja.catalogue.view.mobile.startupconsent.StartupConsentActivity
import com.dorritor.ja.catalogue.view.mobile.store.StoreActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The screens and fragments that are injected. */
@Module
abstract class ActivityBindingModule {
    /**
     * Fragments are served through AndroidSupportInjectionModule, which AppComponent lists.
     */
    @ContributesAndroidInjector
    abstract fun flutterHomeFragment(): FlutterHomeFragment

    @ContributesAndroidInjector
    abstract fun bopusActivity(): BopusActivity

    @ContributesAndroidInjector
    abstract fun cartActivity(): CartActivity

    @ContributesAndroidInjector
    abstract fun startupConsentActivity(): StartupConsentActivity

    @ContributesAndroidInjector
    abstract fun personalizedStoreActivity(): PersonalizedStoreActivity

    @ContributesAndroidInjector
    abstract fun storeActivity(): StoreActivity

    /**
     * Activity is bound only inside this subcomponent, to the ProductActivity being injected;
     * screens without such a module have no Activity binding.
     */
    @ContributesAndroidInjector(modules = [ProductActivityModule::class])
    abstract fun productActivity(): ProductActivity

    @ContributesAndroidInjector(modules = [StylingDetailActivityModule::class])
    abstract fun stylingDetailActivity(): StylingDetailActivity

    @ContributesAndroidInjector
    abstract fun onboardingActivity(): OnboardingActivity

    @ContributesAndroidInjector
    abstract fun newOnboardingActivity(): NewOnboardingActivity
}

/** The activity that ProductActivity's helpers work on. */
@Module
abstract class ProductActivityModule {
    @Binds
    abstract fun activity(activity: ProductActivity): Activity
}

/** The activity that StylingDetailActivity's navigator opens screens from. */
@Module
abstract class StylingDetailActivityModule {
    @Binds
    abstract fun activity(activity: StylingDetailActivity): Activity
}
