package com.quamenix.data.preferences

/** The "do not show again" choice of the notification prompt and when it was last shown. */
interface NotificationPreferences {
  fun getDoNotShowChecked(): Boolean
  fun getLastTimeStamp(): Long
  fun putDoNotShowChecked(value: Boolean)
  fun putLastTimeStamp(value: Long)
}
