/*
 * Covers the region, notification, environment and A/B test preference stores, all built on the
 * same default SharedPreferences file. Region history acts as a set kept in first-insertion order,
 * and deleting an entry that is absent changes nothing.
 */
package com.quamenix.data.preferences

import android.content.Context
import android.content.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RegionAndSmallPreferencesTest {
    private val prefs: SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE)

    @Test
    fun regionHistoryLanguageAndLastSelection() {
        val region = RegionPreferencesImpl(prefs)
        assertNull(region.get())
        assertEquals(emptyList<String>(), region.history)
        region.put("jp")
        region.putHistory("jp")
        region.putHistory("us")
        region.putHistory("jp")
        region.putLanguage("ja")
        region.putLastSelection("jp", "ja")
        assertEquals("jp", region.get())
        // "jp" was added twice but appears once, still in first position.
        assertEquals(listOf("jp", "us"), region.history)
        assertEquals("ja", region.language)
        // The last selection joins region and language with a comma.
        assertEquals("jp,ja", region.lastSelection)
        region.deleteHistory("jp")
        region.deleteHistory("kr")
        assertEquals(listOf("us"), region.history)
        region.put(null)
        assertNull(region.get())
    }

    @Test
    fun notificationEnvironmentAndAbTestSettings() {
        val notification = NotificationPreferencesImpl(prefs)
        assertFalse(notification.getDoNotShowChecked())
        // An unset timestamp reads as -1.
        assertEquals(-1L, notification.getLastTimeStamp())
        notification.putDoNotShowChecked(true)
        notification.putLastTimeStamp(1600000000123L)
        assertTrue(notification.getDoNotShowChecked())
        assertEquals(1600000000123L, notification.getLastTimeStamp())

        val environment = EnvironmentPreferencesImpl(prefs)
        assertNull(environment.get())
        environment.put("stg")
        assertEquals("stg", environment.get())

        val abTest = ABTestPreferencesImpl(prefs)
        val sizeBefore = prefs.all.size
        abTest.init()
        // init adds exactly one key to the file, yet the flag still reads false afterwards.
        assertEquals(sizeBefore + 1, prefs.all.size)
        assertFalse(abTest.forciblyEnableFlutterWebView)
        abTest.putForciblyEnableFlutterWebView(true)
        assertTrue(abTest.forciblyEnableFlutterWebView)
    }
}
