/*
 * Holds what the onboarding binding observes: page strings, a completion flag and a scroll target,
 * plus the three relays that its buttons push into.
 */
package rk

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The onboarding screen's pages, state and the events its views send. */
class OnboardingViewModel @Inject constructor(val onboardingUseCase: OnboardingUseCase) : ViewModel() {
    /**
     * PublishRelay keeps no value, so a button press with no subscriber is dropped.
     */
    val interactConfirmEmailClick: PublishRelay<Unit> = PublishRelay.create()
    val checkTermOfUse: PublishRelay<Unit> = PublishRelay.create()
    val guestSignInEvent: PublishRelay<Unit> = PublishRelay.create()

    /** A view the screen scrolls to. */
    val scrollViewObservable = ObservableField<View>()
    val pages = ObservableField<List<String>>(emptyList())
    val isCompleted = ObservableBoolean()
    val compositeDisposable = CompositeDisposable()

    fun updateState(completed: Boolean, isOnboardingCompleted: Boolean) {
        // Completion holds if either flag is true: (false, true) sets isCompleted to true, and
        // only (false, false) clears it.
        isCompleted.set(completed || isOnboardingCompleted)
    }

    fun onOnboardingsLoaded(pages: List<String>) {
        this.pages.set(pages)
    }

    override fun onCleared() {
        // Disposes the subscriptions collected in compositeDisposable when the view model is
        // cleared.
        compositeDisposable.dispose()
    }
}
