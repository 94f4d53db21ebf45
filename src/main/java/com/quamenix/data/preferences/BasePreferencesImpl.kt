package com.quamenix.data.preferences

import android.content.SharedPreferences

/** Base of the SharedPreferences-backed stores. */
internal abstract class BasePreferencesImpl(
  preferences: SharedPreferences
) : BasePreferences
