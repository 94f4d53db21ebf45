/*
 * Holds the page list that the binding observes and turns a page selection into an Intent for that
 * page's screen class, pushed on anyItemSelected.
 */
package rk

import android.app.Application
import android.content.Intent
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The new onboarding's pages and the events its views send. */
class NewOnboardingViewModel @Inject constructor(
    private val application: Application,
    val newOnboardingUseCase: NewOnboardingUseCase
) : ViewModel() {
    /** The screen of the item the user selected. */
    val anyItemSelected: PublishRelay<Intent> = PublishRelay.create()
    /**
     * PublishRelay replays nothing, so clicks made before anyone subscribes are lost.
     */
    val clickUserAction: PublishRelay<Unit> = PublishRelay.create()
    val pages = ObservableField<List<NewOnboarding>>(emptyList())
    val compositeDisposable = CompositeDisposable()

    fun onNewOnboardingsLoaded(pages: List<NewOnboarding>) {
        this.pages.set(pages)
    }

    fun selectItem(page: NewOnboarding) {
        // The Intent targets page.screen, e.g. CartActivity for CART, and is built with the
        // application as context.
        anyItemSelected.accept(Intent(application, page.screen))
    }

    override fun onCleared() {
        // Disposes whatever subscriptions were added to compositeDisposable once the view model is
        // cleared.
        compositeDisposable.dispose()
    }
}
