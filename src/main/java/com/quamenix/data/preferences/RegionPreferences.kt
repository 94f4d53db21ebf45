package com.quamenix.data.preferences

/** The selected region, the regions chosen before, the language and the last selection. */
interface RegionPreferences {
    val history: List<String>
    val language: String?
    val lastSelection: String?
    fun put(code: String?)
    fun get(): String?
    fun deleteHistory(region: String)
    fun putHistory(region: String)
    fun putLanguage(language: String?)
    fun putLastSelection(countryCode: String?, language: String?)
}
