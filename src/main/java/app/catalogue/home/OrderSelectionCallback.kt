/*
 * Handles the fragment result of an order pick. When the bundle carries an orderNo, it marks the
 * order as pending, replaces the fragment's disposable container, and subscribes to order updates
 * and order detail. It then tells the fragment which order was selected. A bundle without an
 * orderNo does nothing.
 */
package app.catalogue.home

import android.os.Bundle
import callback.OrderDetailConsumer
import com.dorritor.ja.catalogue.view.mobile.home.FlutterHomeFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

internal class OrderSelectionCallback(
    private val fragment: FlutterHomeFragment,
) : Function2<String, Bundle, Unit> {

    override fun invoke(requestKey: String, bundle: Bundle) {
        val storeName = bundle.getString("storeName")
        val orderNo = bundle.getString("orderNo")

        if (orderNo != null) {

            fragment.orderPending = true

            // Disposing drops the subscriptions from an earlier pick, and a fresh composite is
            // needed because a disposed CompositeDisposable disposes anything added to it later.
            fragment.bopDisposables.dispose()

            fragment.bopDisposables = CompositeDisposable()

            fragment.homeViewModel.orderRepository.getBopUpdates().subscribe(
                    OrderDetailConsumer(OrderDetailCallback(fragment, orderNo, storeName), 19),
                ).addTo(
                fragment.bopDisposables,
            )

            // Detail results are observed on the main thread, with errors and values going to
            // handlers bound to the fragment.
            fragment.homeViewModel.orderRepository.getOrderDetail().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    onError = HomeErrorHandler(fragment),
                    onNext = OrderDetailLoadedHandler(fragment),
                ).addTo(
                fragment.bopDisposables,
            )

            fragment.onOrderSelected(orderNo)
        }
    }
}
