/*
 * The root injection graph: one singleton scope over the listed modules, built from an Application
 * passed to the factory and used to inject CatalogueApplication.
 */
package com.dorritor.ja.catalogue.di

import android.app.Application
import com.dorritor.ja.catalogue.CatalogueApplication
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        AndroidSupportInjectionModule::class,
        AppModule::class,
        ActivityBindingModule::class,
        ViewModelModule::class
    ]
)
interface AppComponent : AndroidInjector<CatalogueApplication> {
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
