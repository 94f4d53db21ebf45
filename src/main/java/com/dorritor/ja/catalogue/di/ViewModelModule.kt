/*
 * Every view model class bound here with @IntoMap goes into one map keyed by its class, which
 * Dagger injects into ViewModelFactory. ViewModelProvider then asks the factory for a class and
 * gets an instance from that class's Provider. A view model not bound here cannot be created by
 * this factory, and the call throws.
 */
package com.dorritor.ja.catalogue.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorritor.ja.catalogue.screen.common.FlutterCommonViewModel
import com.dorritor.ja.catalogue.screen.home.FlexibleUpdateViewModel
import dagger.Binds
import dagger.MapKey
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.reflect.KClass
import main.HomeViewModel
import main.MainViewModel
import mj.CommonViewModel
import mj.FlutterViewModel
import rk.NewOnboardingViewModel
import rk.OnboardingViewModel

@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<out ViewModel>)

/** Creates the view models bound below. */
@Singleton
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup is by exact class: a subclass of a bound view model is not found and raises
        // IllegalArgumentException.
        val creator = creators[modelClass] ?: throw IllegalArgumentException("unknown view model $modelClass")
        // The cast holds because each key's provider yields that key's class, as the @Binds
        // methods below pair them.
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}

@Module
abstract class ViewModelModule {
    /**
     * Injecting ViewModelProvider.Factory, as BaseFlutterFragment does, yields this factory.
     */
    @Binds
    abstract fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds @IntoMap @ViewModelKey(FlutterCommonViewModel::class)
    abstract fun flutterCommonViewModel(viewModel: FlutterCommonViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(HomeViewModel::class)
    abstract fun homeViewModel(viewModel: HomeViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(MainViewModel::class)
    abstract fun mainViewModel(viewModel: MainViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(FlexibleUpdateViewModel::class)
    abstract fun flexibleUpdateViewModel(viewModel: FlexibleUpdateViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(FlutterViewModel::class)
    abstract fun flutterViewModel(viewModel: FlutterViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(CommonViewModel::class)
    abstract fun commonViewModel(viewModel: CommonViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(OnboardingViewModel::class)
    abstract fun onboardingViewModel(viewModel: OnboardingViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(NewOnboardingViewModel::class)
    abstract fun newOnboardingViewModel(viewModel: NewOnboardingViewModel): ViewModel
}
