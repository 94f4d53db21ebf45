package com.quamenix.data.preferences

/** A preferences store whose values can be taken over from another store of the same kind. */
interface BasePreferences {
  fun merge(other: BasePreferences)
}
