/*
 * Keeps region settings in one SharedPreferences under four fixed keys: the current region code, a
 * comma-joined region history, a language, and a last-selection string. History reads split the
 * stored string. History writes read the whole list, change it in memory and write the joined list
 * back, so each write replaces the previous value for that key.
 */
package com.quamenix.data.preferences

import android.content.SharedPreferences

/**
 * Implementation of [RegionPreferences] that save to [SharedPreferences]
 *
 * @param defaultPreferences Shared preferences to save data.
 */
internal class RegionPreferencesImpl(
    private val defaultPreferences: SharedPreferences
) : RegionPreferences {
    override fun put(code: String?) {
        // commit() writes synchronously. Passing a null code removes the key, so get() then
        // returns null.
        defaultPreferences.edit().putString(KEY_REGION, code).commit()
    }

    override fun get(): String? =
        defaultPreferences.getString(KEY_REGION, null)

    override val history: List<String>
        get() {
            val history =
                defaultPreferences.getString(KEY_REGION_HISTORY, "") ?: ""
            // An absent or empty value gives an empty list instead of split's single empty
            // element; for example, "jp,us" gives [jp, us].
            return if (!history.isEmpty()) {
                history.split(",")
            } else emptyList()
        }

    override val language: String?
        get() = defaultPreferences.getString(KEY_LANGUAGE, null)

    /**
     * Writes only when the region is present. remove() drops its first match, and an emptied list
     * is stored as "", which history reads back as empty.
     */
    override fun deleteHistory(region: String) {
        val historyArray = history.toMutableList()
        if (!historyArray.contains(region)) {
            return
        }
        historyArray.remove(region)
        defaultPreferences.edit().putString(
            KEY_REGION_HISTORY,
            historyArray.joinToString(",")
        ).commit()
    }

    /**
     * Appends at the end and skips duplicates, so the history keeps first-added order; for
     * example, [jp] plus us stores "jp,us".
     */
    override fun putHistory(region: String) {
        val historyArray = history.toMutableList()
        if (historyArray.contains(region)) {
            return
        }
        historyArray.add(region)
        defaultPreferences.edit().putString(
            KEY_REGION_HISTORY,
            historyArray.joinToString(separator = ",")
        ).commit()
    }

    override fun putLanguage(language: String?) {
        defaultPreferences.edit().putString(KEY_LANGUAGE, language).commit()
    }

    override val lastSelection: String?
        get() = defaultPreferences.getString(
            KEY_LAST_SELECTION,
            null
        )

    /**
     * Stored as "country,language" with apply(), which writes asynchronously, unlike the other
     * setters. StringBuilder appends a null argument as "null", so ("jp", null) stores "jp,null".
     */
    override fun putLastSelection(countryCode: String?, language: String?) {
        defaultPreferences.edit().putString(
            KEY_LAST_SELECTION,
            StringBuilder().apply {
                append(countryCode)
                append(",")
                append(language)
            }.toString()
        )
            .apply()
    }

    companion object {
        private const val KEY_REGION = "region"
        private const val KEY_REGION_HISTORY = "region_history"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_LAST_SELECTION = "last_selection"
    }
}
