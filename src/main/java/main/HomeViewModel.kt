/*
 * Holds the Flutter home's state: the current page, bottom-sheet requests, the personalized
 * categories and flag that GenderUpdater writes, and the order relay owned by OrderRepository.
 * refresh makes HomeUseCase read the preferred gender again.
 */
package main

import androidx.lifecycle.ViewModel
import channel.PageState
import com.dorritor.ja.catalogue.screen.order.OrderRepository
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import oi.FirebaseAnalyticsManager

/** The Flutter home's state: its page, genders, personalization and pickup orders. */
class HomeViewModel @Inject constructor(
    val homeUseCase: HomeUseCase,
    val orderRepository: OrderRepository,
    val eventTracker: FirebaseAnalyticsManager
) : ViewModel() {
    /**
     * Replays the latest page to each new subscriber.
     */
    val currentPage: BehaviorSubject<PageState.Page> = BehaviorSubject.create()
    /**
     * Keeps no value, so a request emitted while nothing subscribes is lost.
     */
    val showBottomSheetEvent: PublishRelay<Unit> = PublishRelay.create()
    val compositeDisposable = CompositeDisposable()
    var personalizedCategories: List<String> = emptyList()
    var isPersonalized = false

    /** An order number here loads that order's detail. */
    val orderNoRelay: PublishRelay<String> get() = orderRepository.orderNoRelay

    fun refresh() {
        homeUseCase.sync()
    }

    override fun onCleared() {
        // Ends every subscription added to compositeDisposable; any added after this is disposed
        // at once.
        compositeDisposable.dispose()
    }
}
