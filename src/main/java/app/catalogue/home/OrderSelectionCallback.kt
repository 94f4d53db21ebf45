package app.catalogue.home

import android.os.Bundle
import callback.OrderDetailConsumer
import com.onetrust.otpublishers.headless.Internal.Helper.e_2
import kotlin.jvm.functions.Function2

internal class OrderSelectionCallback(
    private val fragment: HomeFragment,
) : Function2<String, Bundle, Unit> {

    /**
     * Results without "orderNo" are ignored; storeName may be null and is passed through
     * unchanged.
     */
    override fun invoke(requestKey: String, bundle: Bundle) {
        val storeName = bundle.getString("storeName")
        val orderNo = bundle.getString("orderNo")

        if (orderNo != null) {

            fragment.orderPending = true

            // The previous selection's subscriptions are disposed first, so updates for two orders
            // never run together; both subscriptions below go into the fresh container.
            fragment.bopDisposables.dispose()

            fragment.bopDisposables = fs.a_2()

            ws.a_2.b(
                ps.j0_2(ps.l_2(fragment.viewModel.orderRepository.getBopUpdates())).t(
                    OrderDetailConsumer(OrderDetailCallback(fragment, orderNo, storeName), 19),
                    `is`.a_2.e,
                    `is`.a_2.c,
                ),
                fragment.bopDisposables,
            )

            ws.a_2.b(
                ws.f_2.i(
                    e_2.p(fragment.viewModel.orderRepository.getOrderDetail(), "viewModel.getOrderDetail…dSchedulers.mainThread())"),
                    HomeErrorHandler(fragment),
                    null,
                    OrderDetailLoadedHandler(fragment),
                    2,
                ),
                fragment.bopDisposables,
            )

            // Runs after both subscriptions are registered.
            fragment.onOrderSelected(orderNo)
        }
    }
}
