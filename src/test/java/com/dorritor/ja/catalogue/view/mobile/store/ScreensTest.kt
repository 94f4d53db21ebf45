/*
 * Launches several screens with Robolectric and checks how each one turns its intent extras into
 * the arguments of the fragment it shows. It also checks how back and up behave, and that the
 * store screen hides the keyboard after a tap outside the focused field. Most fragments are read
 * back from the activity's fragment navigation controller. The store screen's fragment comes
 * instead from the fragment manager's body container, and its argument bundles are compared with
 * the extras. The consent test also tracks a global flag that the consent screen is expected to
 * set while alive and clear on destroy.
 */
package com.dorritor.ja.catalogue.view.mobile.store

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import ao.StoreSelectionFragment
import cf.ConsentStore
import com.dorritor.ja.catalogue.view.mobile.cart.CartActivity
import com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore.PersonalizedStoreActivity
import com.dorritor.ja.catalogue.view.mobile.startupconsent.StartupConsentActivity
import com.dorritor.usa.catalogue.R
import dl.ProductSummary
import dl.StoreItem
import f6.StoreScenario
import gn.PersonalizedStoreFragment
import mm.CartFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import vn.ConsentFragment
import yn.ProductDetailFragment

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * A bare activity used only as the Context for building intents and for createIntent. JUnit
     * creates it again for each test method.
     */
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun cartShowsCartFragmentAndUpCloses() {
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        assertTrue(cart.fragNavController.currentFrag is CartFragment)
        assertTrue(cart.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(cart.isFinishing)
    }

    @Test
    fun startupConsentHoldsTheConsentFlagWhileItLivesAndBackAtTheRootCloses() {
        val controller = Robolectric.buildActivity(StartupConsentActivity::class.java).setup()
        val consent = controller.get()
        assertTrue(consent.fragNavController.currentFrag is ConsentFragment)
        // The controller holds two root fragments, yet back pressed at the current root still
        // closes the screen, as asserted below.
        assertEquals(2, consent.fragNavController.rootFragments.size)
        // The flag should be true while the consent activity lives and false once it is destroyed.
        assertTrue(ConsentStore.getInstance().getValue())
        consent.onBackPressed()
        assertTrue(consent.isFinishing)
        controller.pause().stop().destroy()
        assertFalse(ConsentStore.getInstance().getValue())
    }

    @Test
    fun personalizedStoreHandsItsExtrasToItsFragment() {
        val intent = Intent(home, PersonalizedStoreActivity::class.java)
            .putExtra("store_id", "10")
            .putExtra("floor_map_enabled", true)
            .putStringArrayListExtra("floor_map_enabled_stores", arrayListOf("10"))
            .putExtra("selected_gender", "women")
        val arguments = personalizedStoreArguments(intent)
        assertEquals("10", arguments.getString("store_id"))
        assertTrue(arguments.getBoolean("floor_map_enabled"))
        assertEquals(listOf("10"), arguments.getStringArrayList("floor_map_enabled_stores"))
        assertEquals("women", arguments.getString("selected_gender"))

        // With no extras, the strings default to empty, the list to empty and the flag to false.
        // Because the getBoolean call below passes true as its default, a false result means the
        // key was written as false.
        val defaults = personalizedStoreArguments(Intent(home, PersonalizedStoreActivity::class.java))
        assertEquals("", defaults.getString("store_id"))
        assertFalse(defaults.getBoolean("floor_map_enabled", true))
        assertEquals(emptyList<String>(), defaults.getStringArrayList("floor_map_enabled_stores"))
        assertEquals("", defaults.getString("selected_gender"))
    }

    /**
     * Builds the activity fully and returns its current fragment's arguments. The cast fails the
     * test if the root is some other fragment type.
     */
    private fun personalizedStoreArguments(intent: Intent) =
        Robolectric.buildActivity(PersonalizedStoreActivity::class.java, intent).setup().get()
            .fragNavController.currentFrag.let { it as PersonalizedStoreFragment }.requireArguments()

    private fun store(intent: Intent) = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()

    /**
     * The store activity's root fragment is found in the body container through the fragment
     * manager, not through a navigation controller.
     */
    private fun root(store: StoreActivity) = store.supportFragmentManager.findFragmentById(R.id.fragment_body_container)!!

    @Test
    fun storeSelectionForAProductOrForTheScenarioAlone() {
        // The item's SKU code and size list come back as product_selected_skuCode and as a string
        // array under sku_filters.
        val item = StoreItem("l2", "SKU1", "1", arrayListOf("S", "M"))
        val withProduct = store(StoreActivity.createIntent(home, ProductSummary("P1", "Shirt"), item, StoreScenario.O2O))
        val arguments = (root(withProduct) as StoreSelectionFragment).requireArguments()
        assertEquals("P1", arguments.getString("product_id"))
        assertEquals("Shirt", arguments.getString("product_name"))
        assertEquals("SKU1", arguments.getString("product_selected_skuCode"))
        assertArrayEquals(arrayOf("S", "M"), arguments.getStringArray("sku_filters"))
        assertEquals(StoreScenario.O2O, arguments.getParcelable("scenario"))
        assertFalse(withProduct.isFinishing)

        val scenarioOnly = (root(store(StoreActivity.createIntent(home, null, null, StoreScenario.O2O))) as StoreSelectionFragment)
        // With no product and no item, the only key written is the scenario.
        assertEquals(setOf("scenario"), scenarioOnly.requireArguments().keySet())

        // A product id of one space keeps the screen open, but an empty id finishes it at once.
        // The check is therefore on emptiness, not on blankness.
        assertTrue(store(StoreActivity.createIntent(home, ProductSummary(" ", "Shirt"), null, StoreScenario.O2O)).isFinishing.not())
        assertTrue(store(StoreActivity.createIntent(home, ProductSummary("", "Shirt"), null, StoreScenario.O2O)).isFinishing)
    }

    @Test
    fun productDetailFromTheExtrasAndBackSetsResultOk() {
        // Plain extras with a product id, and no product or scenario objects, lead to the product
        // detail fragment instead.
        val intent = Intent(home, StoreActivity::class.java).putExtra("product_id", "P2").putExtra("product_price", 19.9)
        val store = store(intent)
        val arguments = (root(store) as ProductDetailFragment).requireArguments()
        assertEquals("P2", arguments.getString("product_id"))
        assertEquals(19.9, arguments.getDouble("product_price"), 0.0)
        // A missing colour name defaults to an empty string, while priceGroupSequence stays absent
        // and reads as null.
        assertEquals("", arguments.getString("color_name"))
        assertNull(arguments.getString("priceGroupSequence"))
        // Back sets RESULT_OK before finishing.
        store.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(store).resultCode)
        assertTrue(store.isFinishing)
    }

    @Test
    fun aTapOutsideTheFocusedFieldHidesTheKeyboard() {
        val store = store(Intent(home, StoreActivity::class.java))
        val field = EditText(store)
        // Adds the field to the body container at 200 by 50, so it has a real on-screen rectangle
        // once the looper has laid it out.
        store.findViewById<ViewGroup>(R.id.fragment_body_container).addView(field, 200, 50)
        shadowOf(Looper.getMainLooper()).idle()
        field.requestFocus()
        // Sets the shadow's current focus so that the activity's getCurrentFocus returns the
        // field.
        shadowOf(store).setCurrentFocus(field)
        val keyboard = store.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(field, 0)
        val inside = android.graphics.Rect().also { field.getGlobalVisibleRect(it) }
        // A down event at the centre of the field's visible rectangle must leave the keyboard
        // shown.
        store.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, inside.exactCenterX(), inside.exactCenterY(), 0))
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        // A down event at (600, 900), well outside the 200 by 50 field, must hide the keyboard.
        store.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600f, 900f, 0))
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }
}
