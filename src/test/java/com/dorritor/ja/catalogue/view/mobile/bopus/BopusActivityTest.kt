/*
 * Launches BopusActivity with and without pickup extras and reads back the string arguments that
 * its BopusFragment received, in the order of keys.
 */
package com.dorritor.ja.catalogue.view.mobile.bopus

import android.content.Intent
import com.dorritor.usa.catalogue.R
import flutter.BopusFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BopusActivityTest {
    private val keys = listOf("membershipBarcodeString", "orderNumber", "pickupDueDate", "pickupStoreName", "quantity")

    private fun argumentsOf(intent: Intent): List<String?> {
        val activity = Robolectric.buildActivity(BopusActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as BopusFragment
        // Also checks that the fragment in the container is the one the nav controller reports as
        // current.
        assertEquals(fragment, activity.fragNavController.currentFrag)
        return keys.map { fragment.requireArguments().getString(it) }
    }

    @Test
    fun pickupDetailsReachTheFlutterFragmentAndMissingOnesAreEmpty() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BopusActivity::class.java)
        // Extras v0 to v4 arrive unchanged under the same keys, while an intent with no extras
        // yields an empty string for each key, never null.
        keys.forEachIndexed { i, key -> intent.putExtra(key, "v$i") }
        assertEquals(listOf("v0", "v1", "v2", "v3", "v4"), argumentsOf(intent))
        assertEquals(listOf("", "", "", "", ""), argumentsOf(Intent(RuntimeEnvironment.getApplication(), BopusActivity::class.java)))
    }
}
