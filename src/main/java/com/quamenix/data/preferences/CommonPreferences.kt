/*
 * Declares the app-wide settings store: timestamps that pace dialogs, coupon checks and message
 * updates, flags for one-off dialogs and tooltips, push and analytics state, the Bodygram session,
 * and values kept for data migration. It extends BasePreferences, so another store's values can be
 * taken over through merge. Many values have a getter and a put method under matching names; the
 * chat and video settings are typed as IqChatSetting and VideoSetting rather than raw ids.
 */
package com.quamenix.data.preferences

import com.quamenix.data.preferences.entity.IqChatSetting
import com.quamenix.data.preferences.entity.VideoSetting

/** App-wide settings; [CommonPreferencesImpl] stores them in SharedPreferences. */
interface CommonPreferences : BasePreferences {
  fun clearForSwitchCountry()
  fun clearOldDeviceHashAfterMigration()
  fun getBodygramEstimationToken(): String
  fun getBodygramSessionId(): String
  /**
   * BopToolTipStatus is stored by ordinal, so reordering its constants changes what an already
   * stored value reads as.
   */
  fun getBopToolTipStatus(): BopToolTipStatus
  fun getCameraPermissionDialogNeverShowAgain(): Boolean
  fun getChannelUidForMigration(): String
  fun getDateCompletedReviewFlow(): Long
  fun getFCMTokenForMigration(): String
  fun getFcmRegistrationToken(): String
  fun getFloatingTickerNextOpenTime(): Long
  fun getFlowerCartDialogMessageNeverShowAgain(): Boolean
  /**
   * Reads back what saveGUV6MemberIdBackup stores.
   */
  fun getGUV6MemberIdBackup(): String
  fun getHasNewReceivedPushNotification(): Boolean
  fun getHttpSessionId(): String
  /**
   * IqChatSetting.fromId turns an id with no matching constant into DEFAULT.
   */
  fun getIqChatSetting(): IqChatSetting
  fun getIsFcmRegistrationFinish(): Boolean
  fun getIsFirebaseAnalyticsCollectionEnabled(): Boolean
  fun getIsOnboardingCompleted(): Boolean
  fun getIsShowStoreFloormapTooltip(): Boolean
  fun getIsShowWelcomeCouponDialog(): Boolean
  fun getLastCheckCouponExpirationTime(): Long
  fun getLastCouponApiCalledTime(): Long
  fun getLastMessageId(): String
  fun getLastShowedFlexibleUpdateDialogTime(): Long
  fun getLastShowedWelcomeCouponDialogTime(): Long
  fun getLastUpdatedMessagesTime(): Long
  fun getLastUpdatedNewsTime(): Long
  fun getLatestMessageDeliveryTime(): Long
  /**
   * Each of the member id, channel uid and FCM token read for migration has a
   * remove…AfterMigration method further down.
   */
  fun getMemberIdForMigration(): String
  fun getMigrationTooltipClosed(): Long
  fun getOldDeviceHashForMigration(): String
  fun getOldPLSTMemberId(): String
  fun getOnBoardingSelectedData(): String
  fun getPreferredHomeGenderPosition(): Int
  fun getSearchHistoryForMigration(): List<String>
  fun getShowHomeNotificationDialog(): Boolean
  fun getStoreInventoryPurchaseInfoNeverShowAgain(): Boolean
  fun getStoreModeGeofenceLastUpdatedTime(): Long
  /**
   * Kept with getStoreModeGeofenceLastUpdatedTime, which holds when this list was last written.
   */
  fun getStoreModeGeofenceRegisterStoreIds(): List<String>
  fun getUnreadMessageCount(): Int
  /**
   * VideoSetting.fromId turns an unknown id into DEFAULT, PLAY_WIFI; e.g. id 7 reads as PLAY_WIFI,
   * while 0 is PLAY_AUTO and 2 PLAY_OFF.
   */
  fun getVideoSetting(): VideoSetting
  /**
   * Returns the value saveWebLocalStorageData stored under the same key.
   */
  fun getWebLocalStorageData(key: String): String
  fun isRegionSearchHistoryMigrated(): Boolean
  fun migrateVideoAutoPlaySetting()
  fun putBodygramEstimationToken(token: String)
  fun putBodygramSessionId(sessionId: String)
  fun putBopToolTipStatus(value: BopToolTipStatus)
  fun putCameraPermissionDialogNeverShowAgain(value: Boolean)
  fun putDateCompletedReviewFlow(value: Long)
  fun putFcmRegistrationToken(id: String)
  fun putFlowerCartDialogMessageNeverShowAgain(value: Boolean)
  /**
   * Its getter is getIsFirebaseAnalyticsCollectionEnabled, under a different prefix.
   */
  fun putHasFirebaseAnalyticsCollectionEnabled(value: Boolean)
  fun putHasNewReceivedPushNotification(value: Boolean)
  fun putHttpSessionId(id: String)
  fun putIqChatSetting(value: IqChatSetting)
  fun putIsFcmRegistrationFinish(value: Boolean)
  fun putIsOnboardingCompleted(value: Boolean)
  fun putIsShowStoreFloormapTooltip(value: Boolean)
  fun putIsShowWelcomeCouponDialog(value: Boolean)
  fun putLastCheckcouponExpirationTime(value: Long)
  fun putLastCouponApiCalledTime(value: Long)
  fun putLastMessageId(id: String)
  fun putLastShowedFlexibleUpdateDialogTime(value: Long)
  fun putLastShowedWelcomeCouponDialogTime(value: Long)
  fun putLastUpdatedMessagesTime(value: Long)
  fun putLastUpdatedNewsTime(value: Long)
  fun putLatestMessageDeliveryTime(value: Long)
  fun putMigrationTooltipClosed(value: Long)
  fun putOldDeviceHashForMigration(deviceHash: String)
  fun putOldPLSTMemberId(id: String)
  fun putOnboardingSelectedData(selectedData: String)
  fun putPreferredHomeGenderPosition(value: Int)
  fun putShowHomeNotificationDialog(value: Boolean)
  fun putStoreInventoryPurchaseInfoNeverShowAgain(value: Boolean)
  fun putStoreModeGeofenceLastUpdatedTime(value: Long)
  fun putStoreModeGeofenceRegisterStoreIds(storeIds: List<String>)
  fun putUnreadMessageCount(value: Int)
  fun putVideoSetting(value: VideoSetting)
  fun removeChannelUidAfterMigration()
  fun removeFCMTokenAfterMigration()
  fun removeMemberIdAfterMigration()
  fun saveGUV6ChannelUidBackup(channelUid: String)
  fun saveGUV6FcmTokenBackup(token: String)
  fun saveGUV6MemberIdBackup(memberId: String)
  fun saveWebLocalStorageData(key: String, value: String)
  /**
   * Named set rather than put; it writes the time getFloatingTickerNextOpenTime reads.
   */
  fun setFloatingTickerNextOpenTime(value: Long)
}
