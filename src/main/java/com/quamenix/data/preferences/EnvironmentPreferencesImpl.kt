/*
 * Holds one environment string under a fixed key in the given store. get returns null until put
 * has stored a value, since no default is supplied.
 */
package com.quamenix.data.preferences

import android.content.SharedPreferences
import androidx.core.content.edit

internal class EnvironmentPreferencesImpl(private val defaultPreferences: SharedPreferences) :
  EnvironmentPreferences {
  public companion object {
    private const val SWITCH_ENV_PREF_KEY = "environment(1:stgcanary, 2:prd, 3:prdcanary, 4:stg)"
  }

  override fun get(): String? {
    return defaultPreferences.getString(SWITCH_ENV_PREF_KEY, null)
  }

  override fun put(environment: String) {
    defaultPreferences.edit {
      putString(SWITCH_ENV_PREF_KEY, environment)
    }
  }
}
