package com.quamenix.data.preferences

/** The server environment chosen on the device, or null. */
interface EnvironmentPreferences {
  fun get(): String?
  fun put(environment: String)
}
