/*
 * Shows paged onboarding in a ViewPager with a toolbar whose title tracks the page position.
 * onCreate binds the layout to a NewOnboardingViewModel and subscribes to its selection and
 * user-action streams on the main thread. It then asks the view model's use case to load pages,
 * passing the skip flag from the intent. Page changes and back presses move through the pager and
 * refresh updatePageIndicator. The activity's own subscriptions are disposed in onDestroy, while
 * the loading subscription lives in the view model's disposable.
 */
package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.dorritor.usa.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import hm.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import androidx.viewpager.widget.ViewPager
import dagger.android.HasAndroidInjector
import rk.NewOnboarding
import rk.NewOnboardingViewModel
import si.ActivityNewOnboardingBinding
import ti.ToolbarConfig
import em.DoubleClickPreventer
import em.filterClick

class NewOnboardingActivity : AppCompatActivity(), HasAndroidInjector, ToolbarConfig {

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    internal lateinit var viewModel: NewOnboardingViewModel

    lateinit var binding: ActivityNewOnboardingBinding

    // DoubleClickPreventer
    @Inject
    lateinit var doubleClickPreventer: DoubleClickPreventer
    /**
     * Holds the activity-scoped subscriptions, including the one returned by
     * doubleClickPreventer.setup().
     */
    private val compositeDisposable = CompositeDisposable()

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getToolbarSubtitle(): String? = null

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    fun getViewModel() = viewModel

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getScreenTitle(): String? {
        return null
    }

    override fun isBackButtonHidden(): Boolean {
        return false
    }

    companion object {

        const val INITIAL_INDEX = 0

        // Shows the current page position in the action bar title
        @JvmStatic
        fun updatePageIndicator(activity: NewOnboardingActivity) {
            activity.supportActionBar?.apply {
                // A single page leaves the title empty; otherwise it shows the one-based position,
                // so item 1 of 3 reads "2 / 3". Both reads of pages use !!, so pages must hold a
                // list before this runs.
                title = if (activity.viewModel.pages.get()!!.size == 1) "" else
                    "${activity.binding.viewPager.currentItem+1} / ${activity.viewModel.pages.get()!!.size}"
            }
        }
    }

    override fun onBackPressed() {
        // On the first page back leaves the screen; on later pages it scrolls one page back, so
        // from page 2 it shows page 1.
        if (binding.viewPager.currentItem == 0) {
            super.onBackPressed()
        } else {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_onboarding)

        viewModel = ViewModelProvider(this, viewModelFactory).get(NewOnboardingViewModel::class.java)
        binding.viewModel = getViewModel()

        // DoubleClickPreventer
        compositeDisposable.add(doubleClickPreventer.setup())

        // Any Item Selected
        getViewModel().anyItemSelected
                .observeOn(AndroidSchedulers.mainThread())
                .filterClick(doubleClickPreventer)
                .debounce(resources.getInteger(R.integer.click_duration).toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { startActivity(it) }
                .run(compositeDisposable::add)

        // Any emission of clickUserAction closes the screen; unlike item selection it is not
        // filtered or debounced.
        getViewModel().clickUserAction
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                        finish()
                }.run(compositeDisposable::add)

        // Loads the onboarding pages, tracked by the view model's disposables
        val newOnboardingViewModel = getViewModel()
        // Defaults to false when the launching intent carries no such extra.
        val isSkipped = intent.getBooleanExtra("is_skipped_onboarding", false)
        newOnboardingViewModel.newOnboardingUseCase.loadNewOnboardings(isSkipped)
                .doOnSuccess { newOnboardingViewModel.onNewOnboardingsLoaded(it) }
                .subscribe()
                .run(newOnboardingViewModel.compositeDisposable::add)

        // The toolbar must be the action bar before updatePageIndicator runs, because the
        // indicator writes through supportActionBar and does nothing while it is null.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        updatePageIndicator(this)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updatePageIndicator(this@NewOnboardingActivity)
        })
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true
    }
}
