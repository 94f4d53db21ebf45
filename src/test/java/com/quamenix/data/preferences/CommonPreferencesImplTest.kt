/*
 * Tests the common preferences store, which reads and writes a default SharedPreferences file and
 * migrates data out of a second, legacy file. The cases cover plain round trips and defaults, and
 * what a country switch keeps or clears. They also cover one-shot migrations that read a legacy
 * key, convert it and remove it, so a second read finds nothing.
 */
package com.quamenix.data.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.quamenix.data.preferences.entity.VideoSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonPreferencesImplTest {
    private fun prefs(name: String): SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    private val defaults = prefs("default")
    private val legacy = prefs("legacy")
    /**
     * Some tests write both files directly to set up state that the store then reads.
     */
    private val common = CommonPreferencesImpl(defaults, legacy)

    @Test
    fun storesAndReadsValues() {
        common.putVideoSetting(VideoSetting.PLAY_OFF)
        common.putIsOnboardingCompleted(true)
        common.putStoreModeGeofenceRegisterStoreIds(listOf("1", "2"))
        common.putBopToolTipStatus(BopToolTipStatus.UNUSED)
        assertEquals(VideoSetting.PLAY_OFF, common.getVideoSetting())
        assertTrue(common.getIsOnboardingCompleted())
        assertEquals(listOf("1", "2"), common.getStoreModeGeofenceRegisterStoreIds())
        assertEquals(BopToolTipStatus.UNUSED, common.getBopToolTipStatus())
        // These keys were never written, so they show the defaults: the floor-map tooltip flag is
        // true and the home gender position is -1.
        assertTrue(common.getIsShowStoreFloormapTooltip())
        assertEquals(-1, common.getPreferredHomeGenderPosition())
    }

    @Test
    fun clearForSwitchCountryKeepsItsListAndDropsTheRest() {
        // Written straight into the default file, bypassing the store, to show that
        // clearForSwitchCountry leaves unrelated keys alone.
        defaults.edit(commit = true) { putString("preferred_gender_key", "women") }
        common.putIsOnboardingCompleted(true)
        common.putVideoSetting(VideoSetting.PLAY_AUTO)
        common.putFcmRegistrationToken("fcm")
        common.putHttpSessionId("http")
        common.saveWebLocalStorageData("web", "value")
        assertFalse(common.isRegionSearchHistoryMigrated())

        // Afterwards the onboarding flag, video setting and push token must be kept. The HTTP
        // session id and the web storage entry must be blanked to empty strings, and the
        // search-history migration flag must read true.
        common.clearForSwitchCountry()

        assertEquals("women", defaults.getString("preferred_gender_key", null))
        assertTrue(common.getIsOnboardingCompleted())
        assertEquals(VideoSetting.PLAY_AUTO, common.getVideoSetting())
        assertEquals("fcm", common.getFcmRegistrationToken())
        assertEquals("", common.getHttpSessionId())
        assertEquals("", common.getWebLocalStorageData("web"))
        assertTrue(common.isRegionSearchHistoryMigrated())
    }

    @Test
    fun migratesLegacyVideoSettingOnce() {
        legacy.edit(commit = true) { putInt("key_video_play_settings", 1) }
        // The legacy int 1 becomes PLAY_WIFI, and the legacy key is removed.
        common.migrateVideoAutoPlaySetting()
        assertEquals(VideoSetting.PLAY_WIFI, common.getVideoSetting())
        assertFalse(legacy.contains("key_video_play_settings"))
        // A legacy value written after the first migration is migrated again, and this one ends up
        // as PLAY_OFF.
        legacy.edit(commit = true) { putInt("key_video_play_settings", 7) }
        common.migrateVideoAutoPlaySetting()
        assertEquals(VideoSetting.PLAY_OFF, common.getVideoSetting())
    }

    @Test
    fun migratesLegacySearchHistoryAndIdsOnce() {
        legacy.edit(commit = true) {
            putString("key_search_history_v3", """{"mapDataSet":{"shirt":"1","jeans":"2"}}""")
            putString("key_member_id", "old-member")
        }
        // The keys of the stored map come back in any order. The second call is empty because the
        // first one removed the legacy key.
        assertEquals(setOf("shirt", "jeans"), common.getSearchHistoryForMigration().toSet())
        assertEquals(emptyList<String>(), common.getSearchHistoryForMigration())
        assertEquals("old-member", common.getMemberIdForMigration())
        // The legacy member id is returned until it is removed, and then reads as an empty string.
        common.removeMemberIdAfterMigration()
        assertEquals("", common.getMemberIdForMigration())
    }

    @Test
    fun unreadableSearchHistoryIsDroppedWithItsKey() {
        legacy.edit(commit = true) { putString("key_search_history_v3", "not json") }
        // Text that cannot be parsed gives an empty list, and its key is removed.
        assertEquals(emptyList<String>(), common.getSearchHistoryForMigration())
        assertFalse(legacy.contains("key_search_history_v3"))
    }
}
