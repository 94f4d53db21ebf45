/*
 * Runs the onboarding screen against an OnboardingViewModel. onCreate binds the layout and wires
 * the view model's click and event streams to show or hide the email confirmation and terms
 * panels. It also scrolls to whichever view the view model publishes. It subscribes the use case's
 * update stream and page loading into the view model's own disposable, passing the completion flag
 * from the intent. While onboarding is incomplete it publishes true to OnboardingProgressNotifier;
 * onDestroy publishes false, disposes the activity's subscriptions and detaches the scroll
 * callback.
 */
package com.dorritor.ja.catalogue.view.mobile.onboarding

import an.OnboardingPageChangeListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import cf.OnboardingProgressNotifier
import com.google.android.material.snackbar.Snackbar
import com.dorritor.usa.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import hm.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import dagger.android.HasAndroidInjector
import oi.FirebaseAnalyticsManager
import oi.PageHelper
import rk.OnboardingViewModel
import si.ActivityOnboardingBinding
import ti.ToolbarConfig
import ym.AnalyticsHelper
import em.DoubleClickPreventer
import em.filterClick

class OnboardingActivity : AppCompatActivity(), HasAndroidInjector, ToolbarConfig {

	companion object {
		const val INITIAL_INDEX = 0
	}

	@Inject
	lateinit var appConfig: AppConfig

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory
	@Inject
	lateinit var pageHelper: PageHelper

	// DoubleClickPreventer
	@Inject lateinit var doubleClickPreventer: DoubleClickPreventer
	private val compositeDisposable = CompositeDisposable()

	@Inject lateinit var firebaseAnalyticsManager: FirebaseAnalyticsManager

	internal lateinit var viewModel: OnboardingViewModel

	lateinit var binding: ActivityOnboardingBinding

	@Inject
	lateinit var androidInjector: DispatchingAndroidInjector<Any>

	@Inject lateinit var analyticsHelper: AnalyticsHelper

	override fun getScreenTitle(): String? {
		return null
	}

	override fun getToolbarSubtitle(): String? {
		return null
	}

	override fun isToolbarEnabled(): Boolean {
		return true
	}

	override fun isBackButtonHidden(): Boolean {
		return false
	}

	override fun androidInjector(): AndroidInjector<Any> {
		return androidInjector
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only request code 11 with RESULT_OK shows the login-complete snackbar; any other result
		// is ignored after the superclass handles it.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			Snackbar.make(binding.root, getString(R.string.text_login_complete), Snackbar.LENGTH_SHORT).apply {
				// Turns off all-caps on the snackbar's action text view before showing it.
				view.findViewById<TextView>(R.id.snackbar_action).isAllCaps = false
				show()
			}
		}
	}
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding)

		viewModel = ViewModelProvider(this, viewModelFactory).get(OnboardingViewModel::class.java)
		binding.viewModel = viewModel

		// DoubleClickPreventer
		compositeDisposable.add(doubleClickPreventer.setup())

		// The listener keeps the selected page across page changes.
		binding.pager.addOnPageChangeListener(OnboardingPageChangeListener(this))

		// Any Item Selected
		viewModel.interactConfirmEmailClick
				.observeOn(AndroidSchedulers.mainThread())
				.filterClick(doubleClickPreventer)
				.debounce(resources.getInteger(R.integer.click_duration).toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.subscribe {
					binding.confirmRegisterEmailLayout.visibility = View.VISIBLE
				}
				.run(compositeDisposable::add)


		// Terms clicks pass the double-click filter but no debounce, and show the terms panel
		// while hiding the privacy panel.
		viewModel.checkTermOfUse
				.observeOn(AndroidSchedulers.mainThread())
				.filterClick(doubleClickPreventer)
				.subscribe {
					binding.termOfUseService.termOfUseLayout.visibility = View.VISIBLE
					binding.privacyPolicyService.privacyPolicyLayout.visibility = View.GONE
				}.run(compositeDisposable::add)

		// A guest sign-in hides the email confirmation panel that the confirm-email click opened.
		viewModel.guestSignInEvent
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					binding.confirmRegisterEmailLayout.visibility = View.GONE
				}.run(compositeDisposable::add)

		viewModel.scrollViewObservable.apply {
			// The callback is kept in scrollViewCallback so onDestroy can remove it; otherwise the
			// view model, which can outlive this activity, would keep a reference to it and its
			// binding.
			addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
				// Only a non-null view is focused inside the scroll view, which scrolls it into
				// sight.
				override fun onPropertyChanged(sender: Observable, propertyId: Int) {
					get()?.let { binding.scrollViewOnBoarding.requestChildFocus(it, it) }
				}
			}.also { scrollViewCallback = it })
		}

		// Observes the onboarding state and loads the pages, tracked by the view model's disposables
		val isOnboardingCompleted = intent.getBooleanExtra("is_onboarding_completed", true)
		val onboardingUseCase = viewModel.onboardingUseCase
		// Each state update is combined with the completion flag, which defaults to true when the
		// intent lacks the extra.
		onboardingUseCase.observeUpdates()
				.subscribe { viewModel.updateState(it, isOnboardingCompleted) }
				.run(viewModel.compositeDisposable::add)
		onboardingUseCase.loadOnboardings()
				.doOnSuccess { viewModel.onOnboardingsLoaded(it) }
				.subscribe()
				.run(viewModel.compositeDisposable::add)

		// Paired with the false published in onDestroy.
		if(!isOnboardingCompleted) {
			OnboardingProgressNotifier.getInstance().publish(true)
		}
		firebaseAnalyticsManager.setAppName("sample_app")
	}

	/**
	 * Initialized at construction even though declared after onCreate, so it is null until the
	 * callback is registered.
	 */
	private var scrollViewCallback: Observable.OnPropertyChangedCallback? = null

	override fun onDestroy() {
		compositeDisposable.dispose()
		// Removes the same callback instance that onCreate registered.
		scrollViewCallback?.let(viewModel.scrollViewObservable::removeOnPropertyChangedCallback)
		OnboardingProgressNotifier.getInstance().publish(false)
		super.onDestroy()
	}

	override fun onResume() {
		super.onResume()
		firebaseAnalyticsManager.trackScreen(this)
	}
}
