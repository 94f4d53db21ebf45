/*
 * Reads and writes app-wide settings as typed values in two SharedPreferences stores: a current
 * store, which also backs the base class, and a legacy store that only the migration methods
 * touch. Each getter supplies its own default when a key is absent. Most setters write
 * asynchronously, through either the edit extension or edit().apply(). Legacy values are removed
 * from the old store once moved, either inside the reading method or through a separate remove
 * method that callers must invoke after reading. clearForSwitchCountry wipes the current store,
 * but it first snapshots a chosen set of values and rewrites them in the same synchronous commit.
 */
package com.quamenix.data.preferences

import android.content.SharedPreferences
import androidx.core.content.edit
import com.quamenix.data.preferences.entity.IqChatSetting
import com.quamenix.data.preferences.entity.VideoSetting
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.StringReader

/**
 * defaultPreferences is also handed to BasePreferencesImpl, so this class and its base read and
 * write the same store. legacyPreferences is only read or pruned by the migration getters and
 * remove methods.
 */
internal class CommonPreferencesImpl constructor(
  private val defaultPreferences: SharedPreferences, private val legacyPreferences: SharedPreferences
) : BasePreferencesImpl(defaultPreferences),
  CommonPreferences {

  /**
   * These strings are the names actually persisted on the device. Renaming one makes any stored
   * value unreachable, and its getter then falls back to its default.
   */
  companion object {
    private const val GENDER_PREF_KEY = "preferred_gender_key"
    private const val DATE_COMPLETED_REVIEW_FLOW_KEY = "pref_key_date_completed_review_flow"
    private const val FCM_STATUS_KEY = "uqapp_fcm_registration"
    private const val FCM_TOKEN_KEY = "uqapp_fcm_token"
    private const val HTTP_SESSION_ID = "pref_key_http_session_id"
    private const val BODYGRAM_SESSION_ID = "pref_key_bodygram_session_id"
    private const val BODYGRAM_ESTIMATION_TOKEN = "pref_key_bodygram_estimation_token"
    private const val LATEST_MESSAGE_DELIVERY_TIME_KEY = "pref_key_message_delivery_time_latest"
    private const val WELCOME_COUPON_DIALOG_KEY = "pref_key_is_show_welcome_coupon_dialog"
    private const val LAST_SHOWED_WELCOME_COUPON_DIALOG_TIME_KEY =
      "pref_key_last_showed_welcome_coupon_dialog_time"
    private const val LAST_SHOWED_FLEXIBLE_UPDATE_DIALOG_TIME_KEY =
      "pref_key_last_showed_flexible_update_dialog_time"
    private const val LAST_CHECK_COUPON_EXPIRATION_TIME_KEY = "pref_key_last_check_expire_date"
    private const val LAST_COUPON_API_CALLED_TIME_KEY = "pref_key_last_coupon_api_called_date"
    private const val UNREAD_MESSAGES_COUNT_KEY = "unread_message_count"
    private const val LAST_UPDATED_NEWS_TIME_KEY = "pref_key_last_updated_news_time"
    private const val LAST_UPDATED_MESSAGES_TIME_KEY = "pref_key_last_updated_messages_time"
    private const val LAST_MESSAGE_ID_KEY = "gcm.last_message_id"
    private const val MIGRATION_TOOLTIP_CLOSED_TIME_KEY = "pref_key_migration_tooltip_closed"
    private const val HAS_FIREBASE_ANALYTICS_COLLECTION_ENABLED_KEY =
      "pref_key_is_firebase_analytics_collection_enabled"
    private const val OLD_DEVICE_HASH_KEY = "pref_key_old_device_hash"
    private const val OLD_PLST_MEMBER_ID_KEY = "pref_key_old_plst_member_id"
    private const val ONBOARDING_SELECTED_DATA_KEY = "pref_key_onboarding_selected_data"
    private const val IS_ONBOARDING_COMPLETED_KEY = "is_onboarding_completed"
    private const val IS_NOTIFICATION_OPT_IN = "pref_key_hsa_new_received_push_notification"
    private const val STORE_MODE_GEOFENCE_LAST_UPDATED_TIME_KEY =
      "pref_key_store_mode_last_updated_time"
    private const val STORE_MODE_GEOFENCE_REGISTERED_STORE_IDS_KEY =
      "pref_key_store_mode_registered_store_ids"
    private const val FLOATING_TICKER_NEXT_OPEN_TIME_KEY =
      "pref_key_floating_ticker_next_open_time"
    private const val STORE_INVENTORY_PURCHASE_INFO_NEVER_SHOW_AGAIN_PREF_KEY =
      "pref_key_show_store_inventory_purchase_information"
    /**
     * The current video setting is stored as a VideoSetting id. OLD_VIDEO_AUTO_PLAY_SETTING_KEY
     * lives in the legacy store and uses a different numbering that migrateVideoAutoPlaySetting
     * translates.
     */
    private const val VIDEO_AUTO_PLAY_SETTING_KEY = "video_auto_play_setting"
    private const val OLD_VIDEO_AUTO_PLAY_SETTING_KEY = "key_video_play_settings"
    private const val IS_SHOW_STORE_FLOORMAP_TOOLTIP_KEY = "pref_key_show_store_floormap_tooltip"
    private const val CAMERA_PERMISSION_DIALOG_NEVER_SHOW_AGAIN_KEY =
      "pref_key_show_camera_permission_dialog"
    private const val SHOW_IQ_CHAT_SETTING_KEY = "show_iq_chat_setting"
    private const val OLD_MEMBER_ID_KEY = "key_member_id"
    private const val OLD_CHANNEL_UID_KEY = "key_channel_uid"
    private const val OLD_FCM_TOKEN_KEY = "key_fcm_token"
    private const val FLOWER_CART_DIALOG_MESSAGE_NEVER_SHOW_AGAIN_KEY =
      "pref_key_flower_cart_dialog_message_regarding_summer_never_show_again"
    private const val OLD_SEARCH_HISTORY_KEY = "key_search_history_v3"
    private const val GU_V6_MEMBER_ID_BACKUP = "pref_key_gu_v6_member_id_backup"
    private const val GU_V6_FCM_TOKEN_BACKUP = "pref_key_gu_v6_fcm_token_backup"
    private const val GU_V6_CHANNEL_UID_BACKUP = "pref_key_gu_v6_channel_uid_backup"
    private const val BOP_TOOLTIP = "bop_tooltip"
    private const val IS_SHOW_HOME_NOTIFICATION_DIALOG = "pref_key_show_home_notification_dialog"
    /**
     * This flag is kept across clearForSwitchCountry through the ignore list, so a country switch
     * does not make isRegionSearchHistoryMigrated report false again.
     */
    private const val REGION_SEARCH_HISTORY_MIGRATION =
      "pref_key_region_search_history_migration"
  }

  /**
   * Every value to keep is read before the editor is opened, because the clear() below empties the
   * store. Anything not re-put here is gone afterwards, such as the HTTP session id, unread count
   * and FCM registration flag.
   */
  override fun clearForSwitchCountry() {
    val preferredGender = defaultPreferences.getString(GENDER_PREF_KEY, "") ?: ""
    // Kept values are read through their getters, so an absent key comes back with its default and
    // is then written explicitly. For example, a missing floormap-tooltip key is stored as true
    // after the switch.
    val isOnboardingCompleted = getIsOnboardingCompleted()
    val storeInventoryPurchaseInfoNeverShowAgain = getStoreInventoryPurchaseInfoNeverShowAgain()
    val videoSetting = getVideoSetting()
    val isShowStoreFloormapTooltip = getIsShowStoreFloormapTooltip()
    val flowerCartDialogMessageNeverShowAgain = getFlowerCartDialogMessageNeverShowAgain()
    val migrationTooltipClosed = getMigrationTooltipClosed()
    val isShowWelcomeCouponDialog = getIsShowWelcomeCouponDialog()
    val lastShowedWelcomeCouponDialogTime = getLastShowedWelcomeCouponDialogTime()
    val lastFcmToken = getFcmRegistrationToken()
    // Keys listed here are copied over whatever their type, unlike the typed snapshot above. Add a
    // key here to preserve it without writing a dedicated getter.
    val ignoreKeyList = listOf(
        REGION_SEARCH_HISTORY_MIGRATION
    )

    // Taken from the live map before clearing. If a listed key was never written, the map lacks it
    // and the key stays absent after the clear.
    val keysBackupMap = defaultPreferences.all.filterKeys { ignoreKeyList.contains(it) }

    // Uses commit = true, so the clear and the rewrites finish synchronously before the method
    // returns. Android's editor applies clear() before any puts in the same edit, regardless of
    // call order, so the rewritten values survive.
    defaultPreferences.edit(commit = true) {
      clear()
      putString(GENDER_PREF_KEY, preferredGender)
      putBoolean(IS_ONBOARDING_COMPLETED_KEY, isOnboardingCompleted)
      putBoolean(
          STORE_INVENTORY_PURCHASE_INFO_NEVER_SHOW_AGAIN_PREF_KEY, storeInventoryPurchaseInfoNeverShowAgain
      )
      putInt(VIDEO_AUTO_PLAY_SETTING_KEY, videoSetting.id)
      putBoolean(IS_SHOW_STORE_FLOORMAP_TOOLTIP_KEY, isShowStoreFloormapTooltip)
      putBoolean(
          FLOWER_CART_DIALOG_MESSAGE_NEVER_SHOW_AGAIN_KEY, flowerCartDialogMessageNeverShowAgain
      )
      putLong(MIGRATION_TOOLTIP_CLOSED_TIME_KEY, migrationTooltipClosed)
      putBoolean(WELCOME_COUPON_DIALOG_KEY, isShowWelcomeCouponDialog)
      putLong(LAST_SHOWED_WELCOME_COUPON_DIALOG_TIME_KEY, lastShowedWelcomeCouponDialogTime)
      // The token is preserved, but FCM_STATUS_KEY is not, so after a switch
      // getIsFcmRegistrationFinish returns false while getFcmRegistrationToken still returns the
      // old token.
      putString(FCM_TOKEN_KEY, lastFcmToken)

      // Only String, Int, Boolean and Long values are re-put. A preserved key holding a Float or a
      // string set matches no branch and is not written back.
      keysBackupMap.forEach { (key, value) ->
        when (value) {
          is String -> putString(key, value)
          is Int -> putInt(key, value)
          is Boolean -> putBoolean(key, value)
          is Long -> putLong(key, value)
        }
      }
    }
  }

  /**
   * Overwrites with an empty string instead of removing the key. getOldDeviceHashForMigration
   * returns "" in both cases.
   */
  override fun clearOldDeviceHashAfterMigration() {
    defaultPreferences.edit { putString(OLD_DEVICE_HASH_KEY, "") }
  }

  override fun getBodygramEstimationToken(): String {
    return defaultPreferences.getString(BODYGRAM_ESTIMATION_TOKEN, "") ?: ""
  }

  override fun getBodygramSessionId(): String {
    return defaultPreferences.getString(BODYGRAM_SESSION_ID, "") ?: ""
  }

  /**
   * The status is persisted as its enum ordinal, so reordering BopToolTipStatus constants changes
   * the meaning of stored values. An ordinal with no matching constant, such as 9 when fewer
   * constants exist, falls back to UNUSED.
   */
  override fun getBopToolTipStatus(): BopToolTipStatus {
    val statusInt = defaultPreferences.getInt(BOP_TOOLTIP, BopToolTipStatus.UNUSED.ordinal)
    return BopToolTipStatus.values()
        .firstOrNull { it.ordinal == statusInt } ?: BopToolTipStatus.UNUSED
  }

  override fun getCameraPermissionDialogNeverShowAgain(): Boolean {
    return defaultPreferences.getBoolean(CAMERA_PERMISSION_DIALOG_NEVER_SHOW_AGAIN_KEY, false)
  }

  /**
   * Reads from the legacy store. removeChannelUidAfterMigration deletes this entry, so read it
   * first.
   */
  override fun getChannelUidForMigration(): String {
    return legacyPreferences.getString(OLD_CHANNEL_UID_KEY, "") ?: ""
  }

  override fun getDateCompletedReviewFlow(): Long {
    return defaultPreferences.getLong(DATE_COMPLETED_REVIEW_FLOW_KEY, 0)
  }

  /**
   * Legacy-store counterpart of getFcmRegistrationToken. It is deleted by
   * removeFCMTokenAfterMigration.
   */
  override fun getFCMTokenForMigration(): String {
    return legacyPreferences.getString(OLD_FCM_TOKEN_KEY, "") ?: ""
  }

  override fun getFcmRegistrationToken(): String {
    return defaultPreferences.getString(FCM_TOKEN_KEY, "") ?: ""
  }

  override fun getFloatingTickerNextOpenTime(): Long {
    return defaultPreferences.getLong(FLOATING_TICKER_NEXT_OPEN_TIME_KEY, 0)
  }

  override fun getFlowerCartDialogMessageNeverShowAgain(): Boolean {
    return defaultPreferences.getBoolean(
        FLOWER_CART_DIALOG_MESSAGE_NEVER_SHOW_AGAIN_KEY,
        false
    )
  }

  override fun getGUV6MemberIdBackup(): String {
    return defaultPreferences.getString(GU_V6_MEMBER_ID_BACKUP, "") ?: ""
  }

  override fun getHasNewReceivedPushNotification(): Boolean {
    return defaultPreferences.getBoolean(IS_NOTIFICATION_OPT_IN, false)
  }

  override fun getHttpSessionId(): String {
    return defaultPreferences.getString(HTTP_SESSION_ID, "") ?: ""
  }

  /**
   * Stored as an IqChatSetting id. When the key is absent, DEFAULT's id is passed to fromId.
   */
  override fun getIqChatSetting(): IqChatSetting {
    return IqChatSetting.fromId(
        defaultPreferences.getInt(
            SHOW_IQ_CHAT_SETTING_KEY,
            IqChatSetting.DEFAULT.id
        )
    )
  }

  override fun getIsFcmRegistrationFinish(): Boolean {
    return defaultPreferences.getBoolean(FCM_STATUS_KEY, false)
  }

  override fun getIsFirebaseAnalyticsCollectionEnabled(): Boolean {
    return defaultPreferences.getBoolean(HAS_FIREBASE_ANALYTICS_COLLECTION_ENABLED_KEY, false)
  }


  override fun getIsOnboardingCompleted(): Boolean {
    return defaultPreferences.getBoolean(IS_ONBOARDING_COMPLETED_KEY, false)
  }

  override fun getIsShowStoreFloormapTooltip(): Boolean {
    // Defaults to true, so the tooltip counts as showable until false has been stored.
    return defaultPreferences.getBoolean(IS_SHOW_STORE_FLOORMAP_TOOLTIP_KEY, true)
  }

  override fun getIsShowWelcomeCouponDialog(): Boolean {
    // Defaults to true, like the floormap tooltip flag.
    return defaultPreferences.getBoolean(WELCOME_COUPON_DIALOG_KEY, true)
  }

  override fun getLastCheckCouponExpirationTime(): Long {
    return defaultPreferences.getLong(LAST_CHECK_COUPON_EXPIRATION_TIME_KEY, 0)
  }

  override fun getLastCouponApiCalledTime(): Long {
    return defaultPreferences.getLong(LAST_COUPON_API_CALLED_TIME_KEY, 0)
  }

  override fun getLastMessageId(): String {
    return defaultPreferences.getString(LAST_MESSAGE_ID_KEY, "") ?: ""
  }

  override fun getLastShowedFlexibleUpdateDialogTime(): Long {
    return defaultPreferences.getLong(LAST_SHOWED_FLEXIBLE_UPDATE_DIALOG_TIME_KEY, 0)
  }

  override fun getLastShowedWelcomeCouponDialogTime(): Long {
    return defaultPreferences.getLong(LAST_SHOWED_WELCOME_COUPON_DIALOG_TIME_KEY, 0)
  }

  override fun getLastUpdatedMessagesTime(): Long {
    return defaultPreferences.getLong(LAST_UPDATED_MESSAGES_TIME_KEY, 0)
  }

  override fun getLastUpdatedNewsTime(): Long {
    return defaultPreferences.getLong(LAST_UPDATED_NEWS_TIME_KEY, 0)
  }

  override fun getLatestMessageDeliveryTime(): Long {
    return defaultPreferences.getLong(LATEST_MESSAGE_DELIVERY_TIME_KEY, 0)
  }

  /**
   * Legacy-store value, paired with removeMemberIdAfterMigration.
   */
  override fun getMemberIdForMigration(): String {
    return legacyPreferences.getString(OLD_MEMBER_ID_KEY, "") ?: ""
  }

  override fun getMigrationTooltipClosed(): Long {
    return defaultPreferences.getLong(MIGRATION_TOOLTIP_CLOSED_TIME_KEY, 0)
  }

  override fun getOldDeviceHashForMigration(): String {
    return defaultPreferences.getString(OLD_DEVICE_HASH_KEY, "") ?: ""
  }

  override fun getOldPLSTMemberId(): String {
    return defaultPreferences.getString(OLD_PLST_MEMBER_ID_KEY, "") ?: ""
  }

  override fun getOnBoardingSelectedData(): String {
    return defaultPreferences.getString(ONBOARDING_SELECTED_DATA_KEY, "") ?: ""
  }

  /**
   * The key is written inline here and in putPreferredHomeGenderPosition, so both must change
   * together. -1 is returned when no position has been saved.
   */
  override fun getPreferredHomeGenderPosition(): Int {
    return defaultPreferences.getInt("selected_home_gender_tab", -1)
  }

  /**
   * This is a one-shot migration. Once a non-empty legacy string is found, it is deleted whether
   * or not it parses, so a second call returns an empty list. A null or empty string returns an
   * empty list and leaves the store untouched.
   */
  override fun getSearchHistoryForMigration(): List<String> {
    val searchHistoryString = legacyPreferences.getString(OLD_SEARCH_HISTORY_KEY, null)

    if (searchHistoryString.isNullOrEmpty()) return arrayListOf()

    // Any parse failure is caught and turned into null, which the return below maps to an empty
    // list.
    val searchHistoryMap: SearchHistoryMap? = try {
      GsonBuilder().create().fromJson<SearchHistoryMap>(
          StringReader(searchHistoryString), object : TypeToken<SearchHistoryMap>() {}.type
      )
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
    // Placed after parsing so the string is read first. Because it runs on both success and
    // failure, malformed data is also discarded.
    legacyPreferences.edit { remove(OLD_SEARCH_HISTORY_KEY) }
    // Only the map keys are returned, and the values are dropped. For example,
    // {"mapDataSet":{"shirt":"a","jeans":"b"}} yields the terms shirt and jeans. A missing
    // mapDataSet gives an empty list.
    return searchHistoryMap?.mapDataSet?.keys?.toList() ?: listOf()
  }

  override fun getShowHomeNotificationDialog(): Boolean {
    return defaultPreferences.getBoolean(IS_SHOW_HOME_NOTIFICATION_DIALOG, false)
  }

  override fun getStoreInventoryPurchaseInfoNeverShowAgain(): Boolean {
    return defaultPreferences.getBoolean(
        STORE_INVENTORY_PURCHASE_INFO_NEVER_SHOW_AGAIN_PREF_KEY,
        false
    )
  }

  override fun getStoreModeGeofenceLastUpdatedTime(): Long {
    return defaultPreferences.getLong(STORE_MODE_GEOFENCE_LAST_UPDATED_TIME_KEY, 0)
  }

  /**
   * The ids are stored as one comma-joined string by putStoreModeGeofenceRegisterStoreIds. For
   * example, ["12","34"] is stored as "12,34" and splits back into the same two ids. Ids must not
   * contain commas to round-trip.
   */
  override fun getStoreModeGeofenceRegisterStoreIds(): List<String> {
    return defaultPreferences.getString(STORE_MODE_GEOFENCE_REGISTERED_STORE_IDS_KEY, "")
        ?.split(",") ?: emptyList()
  }

  override fun getUnreadMessageCount(): Int {
    return defaultPreferences.getInt(UNREAD_MESSAGES_COUNT_KEY, 0)
  }

  override fun getVideoSetting(): VideoSetting {
    return VideoSetting.fromId(
        defaultPreferences.getInt(
            VIDEO_AUTO_PLAY_SETTING_KEY,
            VideoSetting.DEFAULT.id
        )
    )
  }

  /**
   * Uses the caller's key directly in the same store as the constants above, so such entries share
   * its namespace. clearForSwitchCountry removes them too.
   */
  override fun getWebLocalStorageData(key: String): String {
    return defaultPreferences.getString(key, "") ?: ""
  }

  /**
   * Acts as a test-and-set. The first call returns false and marks the flag, and every later call
   * returns true. The write is asynchronous, but the in-memory value updates at once.
   */
  override fun isRegionSearchHistoryMigrated(): Boolean {
    val isMigrated = defaultPreferences.getBoolean(REGION_SEARCH_HISTORY_MIGRATION, false)
    defaultPreferences.edit { putBoolean(REGION_SEARCH_HISTORY_MIGRATION, true) }
    return isMigrated
  }

  override fun merge(other: BasePreferences) {
    throw NotImplementedError()
  }

  /**
   * Runs only when the legacy store holds a non-negative value, because -1 is the absent marker.
   * For example, old value 0 becomes PLAY_AUTO, 1 becomes PLAY_WIFI, and 2 or any higher value
   * becomes PLAY_OFF.
   */
  override fun migrateVideoAutoPlaySetting() {
    val oldSetting = legacyPreferences.getInt(OLD_VIDEO_AUTO_PLAY_SETTING_KEY, -1)
    if (oldSetting >= 0) {
      val videoSetting: VideoSetting = when (oldSetting) {
        0 -> VideoSetting.PLAY_AUTO
        1 -> VideoSetting.PLAY_WIFI
        else -> VideoSetting.PLAY_OFF
      }
      defaultPreferences.edit()
          .putInt(VIDEO_AUTO_PLAY_SETTING_KEY, videoSetting.id)
          .apply()
      // Removing the legacy key makes the next call a no-op, so an existing setting is not
      // overwritten again.
      legacyPreferences.edit().remove(OLD_VIDEO_AUTO_PLAY_SETTING_KEY).apply()
    }
  }

  override fun putBodygramEstimationToken(token: String) {
    defaultPreferences.edit {
      putString(BODYGRAM_ESTIMATION_TOKEN, token)
    }
  }

  override fun putBodygramSessionId(sessionId: String) {
    defaultPreferences.edit {
      putString(BODYGRAM_SESSION_ID, sessionId)
    }
  }

  /**
   * Persists the ordinal that getBopToolTipStatus maps back to a constant.
   */
  override fun putBopToolTipStatus(value: BopToolTipStatus) {
    defaultPreferences.edit()
      .putInt(BOP_TOOLTIP, value.ordinal)
      .apply()
  }

  override fun putCameraPermissionDialogNeverShowAgain(value: Boolean) {
    defaultPreferences.edit {
      putBoolean(CAMERA_PERMISSION_DIALOG_NEVER_SHOW_AGAIN_KEY, value)
    }
  }

  override fun putDateCompletedReviewFlow(value: Long) {
    defaultPreferences.edit()
      .putLong(DATE_COMPLETED_REVIEW_FLOW_KEY, value)
      .apply()
  }

  override fun putFcmRegistrationToken(id: String) {
    defaultPreferences.edit {
      putString(FCM_TOKEN_KEY, id)
    }
  }

  override fun putFlowerCartDialogMessageNeverShowAgain(value: Boolean) {
    defaultPreferences.edit {
      putBoolean(
          FLOWER_CART_DIALOG_MESSAGE_NEVER_SHOW_AGAIN_KEY, value
      )
    }
  }

  override fun putHasFirebaseAnalyticsCollectionEnabled(value: Boolean) {
    defaultPreferences.edit { putBoolean(HAS_FIREBASE_ANALYTICS_COLLECTION_ENABLED_KEY, value) }
  }

  override fun putHasNewReceivedPushNotification(value: Boolean) {
    defaultPreferences.edit {
      putBoolean(IS_NOTIFICATION_OPT_IN, value)
    }
  }

  override fun putHttpSessionId(id: String) {
    defaultPreferences.edit {
      putString(HTTP_SESSION_ID, id)
    }
  }

  override fun putIqChatSetting(value: IqChatSetting) {
    defaultPreferences.edit()
      .putInt(SHOW_IQ_CHAT_SETTING_KEY, value.id)
      .apply()
  }

  override fun putIsFcmRegistrationFinish(value: Boolean) {
    defaultPreferences.edit {
      putBoolean(FCM_STATUS_KEY, value)
    }
  }

  override fun putIsOnboardingCompleted(value: Boolean) {
    defaultPreferences.edit {
      putBoolean(IS_ONBOARDING_COMPLETED_KEY, value)
    }
  }

  override fun putIsShowStoreFloormapTooltip(value: Boolean) {
    defaultPreferences.edit { putBoolean(IS_SHOW_STORE_FLOORMAP_TOOLTIP_KEY, value) }
  }

  override fun putIsShowWelcomeCouponDialog(value: Boolean) {
    defaultPreferences.edit {
      putBoolean(WELCOME_COUPON_DIALOG_KEY, value)
    }
  }

  override fun putLastCheckcouponExpirationTime(value: Long) {
    defaultPreferences.edit()
      .putLong(LAST_CHECK_COUPON_EXPIRATION_TIME_KEY, value)
      .apply()
  }

  override fun putLastCouponApiCalledTime(value: Long) {
    defaultPreferences.edit()
      .putLong(LAST_COUPON_API_CALLED_TIME_KEY, value)
      .apply()
  }

  override fun putLastMessageId(id: String) {
    defaultPreferences.edit {
      putString(LAST_MESSAGE_ID_KEY, id)
    }
  }

  override fun putLastShowedFlexibleUpdateDialogTime(value: Long) {
    defaultPreferences.edit()
      .putLong(LAST_SHOWED_FLEXIBLE_UPDATE_DIALOG_TIME_KEY, value)
      .apply()
  }

  override fun putLastShowedWelcomeCouponDialogTime(value: Long) {
    defaultPreferences.edit()
      .putLong(LAST_SHOWED_WELCOME_COUPON_DIALOG_TIME_KEY, value)
      .apply()
  }

  override fun putLastUpdatedMessagesTime(value: Long) {
    defaultPreferences.edit()
      .putLong(LAST_UPDATED_MESSAGES_TIME_KEY, value)
      .apply()
  }

  override fun putLastUpdatedNewsTime(value: Long) {
    defaultPreferences.edit()
      .putLong(LAST_UPDATED_NEWS_TIME_KEY, value)
      .apply()
  }

  override fun putLatestMessageDeliveryTime(value: Long) {
    defaultPreferences.edit()
      .putLong(LATEST_MESSAGE_DELIVERY_TIME_KEY, value)
      .apply()
  }

  override fun putMigrationTooltipClosed(value: Long) {
    defaultPreferences.edit()
      .putLong(MIGRATION_TOOLTIP_CLOSED_TIME_KEY, value)
      .apply()
  }

  override fun putOldDeviceHashForMigration(deviceHash: String) {
    defaultPreferences.edit { putString(OLD_DEVICE_HASH_KEY, deviceHash) }
  }

  override fun putOldPLSTMemberId(id: String) {
    defaultPreferences.edit { putString(OLD_PLST_MEMBER_ID_KEY, id) }
  }

  override fun putOnboardingSelectedData(selectedData: String) {
    defaultPreferences.edit { putString(ONBOARDING_SELECTED_DATA_KEY, selectedData) }
  }

  override fun putPreferredHomeGenderPosition(value: Int) {
    defaultPreferences.edit()
      .putInt("selected_home_gender_tab", value)
      .apply()
  }

  override fun putShowHomeNotificationDialog(value: Boolean) {
    // Unlike the other setters, this one uses commit = true, so the flag is on disk before the
    // method returns.
    defaultPreferences.edit(commit = true) {
      putBoolean(IS_SHOW_HOME_NOTIFICATION_DIALOG, value)
    }
  }

  override fun putStoreInventoryPurchaseInfoNeverShowAgain(value: Boolean) {
    defaultPreferences.edit {
      putBoolean(
          STORE_INVENTORY_PURCHASE_INFO_NEVER_SHOW_AGAIN_PREF_KEY, value
      )
    }
  }

  override fun putStoreModeGeofenceLastUpdatedTime(value: Long) {
    defaultPreferences.edit {
      putLong(STORE_MODE_GEOFENCE_LAST_UPDATED_TIME_KEY, value)
    }
  }

  /**
   * An empty list is stored as an empty string.
   */
  override fun putStoreModeGeofenceRegisterStoreIds(storeIds: List<String>) {
    defaultPreferences.edit {
      putString(
          STORE_MODE_GEOFENCE_REGISTERED_STORE_IDS_KEY, storeIds.joinToString(",")
      )
    }
  }

  override fun putUnreadMessageCount(value: Int) {
    defaultPreferences.edit()
      .putInt(UNREAD_MESSAGES_COUNT_KEY, value)
      .apply()
  }

  override fun putVideoSetting(value: VideoSetting) {
    defaultPreferences.edit()
      .putInt(VIDEO_AUTO_PLAY_SETTING_KEY, value.id)
      .apply()
  }

  /**
   * Each remove method deletes from the legacy store only, after its matching ForMigration getter
   * has been read.
   */
  override fun removeChannelUidAfterMigration() {
    legacyPreferences.edit { remove(OLD_CHANNEL_UID_KEY) }
  }

  override fun removeFCMTokenAfterMigration() {
    legacyPreferences.edit { remove(OLD_FCM_TOKEN_KEY) }
  }

  override fun removeMemberIdAfterMigration() {
    legacyPreferences.edit { remove(OLD_MEMBER_ID_KEY) }
  }

  /**
   * Backups are written to the current store, which clearForSwitchCountry empties because none of
   * these keys are preserved.
   */
  override fun saveGUV6ChannelUidBackup(channelUid: String) {
    defaultPreferences.edit { putString(GU_V6_CHANNEL_UID_BACKUP, channelUid) }
  }

  override fun saveGUV6FcmTokenBackup(token: String) {
    defaultPreferences.edit { putString(GU_V6_FCM_TOKEN_BACKUP, token) }
  }

  override fun saveGUV6MemberIdBackup(memberId: String) {
    defaultPreferences.edit { putString(GU_V6_MEMBER_ID_BACKUP, memberId) }
  }

  override fun saveWebLocalStorageData(key: String, value: String) {
    defaultPreferences.edit { putString(key, value) }
  }

  override fun setFloatingTickerNextOpenTime(value: Long) {
    defaultPreferences.edit()
      .putLong(FLOATING_TICKER_NEXT_OPEN_TIME_KEY, value)
      .apply()
  }

  /**
   * Gson target for the legacy search history JSON. Gson fills mapDataSet reflectively despite
   * val, and it stays null when the JSON lacks that field.
   */
  internal class SearchHistoryMap {
    @SerializedName("mapDataSet")
    val mapDataSet: Map<String, String>? = null
  }
}
