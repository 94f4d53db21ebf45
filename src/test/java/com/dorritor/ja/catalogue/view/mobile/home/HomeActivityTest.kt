/*
 * Drives HomeActivity under Robolectric and checks its FlutterHomeFragment from outside: started
 * activities through the shadow activity, messages recorded on the fragment's engine, cookies,
 * toasts and process lifecycle observers. Tests that push fragment results or relay values idle
 * the main looper first, so work queued on the main thread runs before the asserts.
 */
package com.dorritor.ja.catalogue.view.mobile.home

import android.content.Intent
import android.os.Looper
import android.webkit.CookieManager
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import channel.FlutterEvent
import com.dorritor.ja.catalogue.screen.order.OrderService
import com.dorritor.ja.catalogue.screen.order.businessmodel.OrderDelivery
import com.dorritor.ja.catalogue.screen.order.businessmodel.OrderDetailBusinessModel
import com.dorritor.ja.catalogue.screen.order.businessmodel.PickUpStore
import com.dorritor.ja.catalogue.view.mobile.bopus.BopusActivity
import com.dorritor.ja.catalogue.view.mobile.cart.CartActivity
import com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore.PersonalizedStoreActivity
import com.dorritor.usa.catalogue.R
import common.MainTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import section.SectionType

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test starts from its own
     * HomeActivity, which setup brings up through resume.
     */
    private val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    /**
     * The cast fails the test if the container holds any fragment other than FlutterHomeFragment.
     */
    private val home = activity.supportFragmentManager.findFragmentById(R.id.container) as FlutterHomeFragment
    /**
     * A getter, so each read returns the engine's message list as it stands; entries pair a method
     * name with its arguments.
     */
    private val sent get() = home.flutterEngine!!.sentMessages

    /**
     * nextStartedActivity removes the intent it returns, so the next call gives the following
     * start, or null once none are left.
     */
    private fun nextStarted(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun homeHostsTheFlutterHomeWithItsInjectedViewModels() {
        assertEquals("us", home.endpoint.getCountry())
        assertEquals(listOf("women", "men", "kids", "baby"), home.homeViewModel.personalizedCategories)
        assertEquals(false, home.homeViewModel.isPersonalized)
    }

    @Test
    fun openHomeUrlNavigatesOrOpensThePersonalizedStore() {
        // A non-empty URL leaves as an ACTION_VIEW intent carrying it as data; an empty one opens
        // PersonalizedStoreActivity instead.
        home.openHomeUrl("https://shop.example/women/new", "New arrivals")
        val view = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://shop.example/women/new", view.dataString)

        home.openHomeUrl("", null)
        assertEquals(PersonalizedStoreActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun openUrlSyncsTheCookieOnlyOrHandsTheUrlToTheSystem() {
        // This localhost cookie-sync URL starts no activity; its only visible effect is a
        // session-id cookie stored for that origin.
        home.openUrl("http://localhost:8080/cookie-sync?next=1", false, true, true, null)
        assertNull(nextStarted())
        assertTrue(CookieManager.getInstance().getCookie("http://localhost:8080/").contains("fr-app-session-id="))

        // Any other URL goes to the system as a view intent.
        home.openUrl("https://elsewhere.example/page", false, true, true, "P1")
        assertEquals("https://elsewhere.example/page", nextStarted()!!.dataString)
    }

    @Test
    fun forYouDeepLinkSendsItsEventAndOthersDoNot() {
        // Builds a separate HomeActivity with the initialGender extra and reports whether
        // SELECT_FOR_YOU_WHEN_DEEP_LINK is among its engine's messages.
        fun launchedWith(gender: String) = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("initialGender", gender)).setup().get()
            .let { (it.supportFragmentManager.findFragmentById(R.id.container) as FlutterHomeFragment).flutterEngine!!.sentMessages }
            .any { it.first == FlutterEvent.SELECT_FOR_YOU_WHEN_DEEP_LINK.name }
        assertTrue(launchedWith("/foryou_kids"))
        assertFalse(launchedWith("/sale_men"))
        // Called directly, /women sends nothing and /foryou_women sends the event, matching the
        // launch cases above.
        home.handleForYouDeepLink("/women")
        assertTrue(sent.none { it.first == FlutterEvent.SELECT_FOR_YOU_WHEN_DEEP_LINK.name })
        home.handleForYouDeepLink("/foryou_women")
        assertTrue(sent.any { it.first == FlutterEvent.SELECT_FOR_YOU_WHEN_DEEP_LINK.name })
    }

    @Test
    fun cartCountChangesAreSentToFlutterAfterItStarts() {
        // After observeCartCount, pushing 3 yields a CART_ITEM_COUNT_DID_CHANGE message with
        // numberOfItem 3, and the message just before it must be start.
        home.observeCartCount()
        home.commonViewModel().cartItemCount.accept(3)
        assertEquals("start", sent[sent.size - 2].first)
        assertEquals(FlutterEvent.CART_ITEM_COUNT_DID_CHANGE.name to mapOf("numberOfItem" to 3), sent.last())
    }

    @Test
    fun resumesAndDestroyedHomesLeaveNoExtraListeners() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get().supportFragmentManager.findFragmentById(R.id.container) as FlutterHomeFragment
        // Two pause and resume cycles followed by one tab selection must give exactly one
        // HOME_TAB_CLICKED, so resuming adds no second subscription.
        controller.pause().resume().pause().resume()
        home.mainViewModel().tabSelections.accept(MainTab.HOME)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, home.flutterEngine!!.sentMessages.count { it.first == FlutterEvent.HOME_TAB_CLICKED.name })

        val processLifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = processLifecycle.observerCount
        controller.pause().stop().destroy()
        // Destroying this activity must remove exactly one process lifecycle observer, e.g. a
        // count of 5 before destroy must be 4 after.
        assertEquals(observers - 1, processLifecycle.observerCount)
    }

    @Test
    fun sectionActionsAndBottomSheetActionsRun() {
        home.onSectionAction(SectionType.CART, null)
        assertEquals(CartActivity::class.java.name, nextStarted()!!.component!!.className)
        var ran = false
        // The block must have run by the time dismissBottomSheetThen returns, with no looper
        // idling.
        home.dismissBottomSheetThen { ran = true }
        assertTrue(ran)
        // setPageName with HOME and every other argument null leaves an empty page name.
        home.setPageName(channel.PageId.HOME, null, null, null, null, null, null, null, null, null, null, null, null)
        assertEquals("", home.homeViewModel.currentPage.value!!.pageName)
    }

    @Test
    fun showBopDetailLoadsTheOrderAndOpensThePickupScreen() {
        // Stores order A-1 with order number N-1, store Ginza and quantity 2, and publishes a bop
        // update before the showBopDetail result is sent.
        OrderService.putOrder("A-1", OrderDetailBusinessModel("N-1", listOf(), OrderDelivery("12/24"), PickUpStore("s", "Ginza", ""), 2))
        OrderService.publishBopUpdate(false, Unit)
        activity.supportFragmentManager.setFragmentResult("showBopDetail", bundleOf("orderNo" to "A-1", "storeName" to "Ginza"))
        shadowOf(Looper.getMainLooper()).idle()

        val bopus = nextStarted()!!
        assertEquals(BopusActivity::class.java.name, bopus.component!!.className)
        // The extras come from the stored order: membershipBarcodeString is the orderNo key A-1,
        // orderNumber is N-1, and quantity 2 arrives as the string "2".
        assertEquals(
            listOf("A-1", "N-1", "12/24", "Ginza", "2"),
            listOf("membershipBarcodeString", "orderNumber", "pickupDueDate", "pickupStoreName", "quantity")
                .map { bopus.getStringExtra(it) }
        )
        assertEquals(false, home.pendingOrderDetailUpdate)
    }

    @Test
    fun unknownOrderReachesHandleErrorAndNoOrderNoDoesNothing() {
        // A result without orderNo starts nothing and leaves orderPending false.
        activity.supportFragmentManager.setFragmentResult("showBopDetail", bundleOf("storeName" to "Ginza"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, home.orderPending)

        OrderService.publishBopUpdate(false, Unit)
        // An orderNo that OrderService does not hold starts no activity and shows the general
        // error toast.
        activity.supportFragmentManager.setFragmentResult("showBopDetail", bundleOf("orderNo" to "missing"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(nextStarted())
        assertEquals(activity.getString(R.string.text_error_general), ShadowToast.getTextOfLatestToast())
    }
}
