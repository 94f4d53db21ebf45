/*
 * At startup the application resets logging to a debug tree, builds the injection component and
 * injects itself, then registers a callback that injects activities as they are created. Fragments
 * and other injected objects ask the application for androidInjector, which the component fills
 * in, so it must be injected before any screen is created.
 */
package com.dorritor.ja.catalogue

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorritor.ja.catalogue.di.DaggerAppComponent
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import timber.log.Timber

/** Sets up injection: the component injects this application and every screen that has an injector. */
class CatalogueApplication : Application(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        // Removes any trees already planted so the debug tree is the only one logging.
        Timber.uprootAll()
        Timber.plant(Timber.DebugTree())
        DaggerAppComponent.factory().create(this).inject(this)
        registerActivityLifecycleCallbacks(ActivityInjector)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}

/** Injects each activity that has an injector, inside its super.onCreate(). */
object ActivityInjector : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only activities that implement HasAndroidInjector are injected; others pass through
        // untouched.
        if (activity is HasAndroidInjector) AndroidInjection.inject(activity)
    }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
