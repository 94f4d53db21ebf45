/*
 * Stores a do-not-show flag and a last timestamp in one SharedPreferences. Each put writes
 * asynchronously through the edit extension.
 */
package com.quamenix.data.preferences

import android.content.SharedPreferences
import androidx.core.content.edit

internal class NotificationPreferencesImpl constructor(
  private val preferences: SharedPreferences
) : NotificationPreferences {
  companion object {
    /**
     * These keys are public, so other code can read or write the same entries directly.
     */
    const val LAST_TIMESTAMP_PREF_KEY = "lastTimestamp"
    const val DO_NOT_SHOW_PREF_KEY = "donotshow"
  }

  /**
   * Returns false until putDoNotShowChecked has stored a value.
   */
  override fun getDoNotShowChecked(): Boolean {
    return preferences.getBoolean(DO_NOT_SHOW_PREF_KEY, false)
  }

  /**
   * -1 means no timestamp has been stored yet.
   */
  override fun getLastTimeStamp(): Long {
    return preferences.getLong(LAST_TIMESTAMP_PREF_KEY, -1)
  }

  override fun putDoNotShowChecked(value: Boolean) {
    preferences.edit {
      putBoolean(DO_NOT_SHOW_PREF_KEY, value)
    }
  }

  override fun putLastTimeStamp(value: Long) {
    preferences.edit {
      putLong(LAST_TIMESTAMP_PREF_KEY, value)
    }
  }

}
