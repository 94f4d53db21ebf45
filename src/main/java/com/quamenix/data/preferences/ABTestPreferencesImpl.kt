/*
 * Keeps one boolean flag in the supplied SharedPreferences. The getter and the setter use the same
 * long descriptive key, which must stay identical in both places. init writes the current value
 * back, so a flag that was never set is stored as an explicit false.
 */
package com.quamenix.data.preferences

import android.content.SharedPreferences
import androidx.core.content.edit

class ABTestPreferencesImpl(
    private val defaultPreferences: SharedPreferences
) : ABTestPreferences {

    override fun init() {
        putForciblyEnableFlutterWebView(forciblyEnableFlutterWebView)
    }

    /**
     * Reads false when the key has never been written.
     */
    override val forciblyEnableFlutterWebView: Boolean
        get() = defaultPreferences.getBoolean(
            "Whether to enable flutter WebView(true: forcibly enable; " +
                    "false: rely on remote config flutter_webview_enabled)",
            false
        )

    override fun putForciblyEnableFlutterWebView(forciblyEnableFlutterWebView: Boolean) {
        // edit {} applies by default, so the in-memory value changes at once and the disk write
        // happens in the background.
        defaultPreferences.edit {
            putBoolean(
                "Whether to enable flutter WebView(true: forcibly enable; " +
                        "false: rely on remote config flutter_webview_enabled)",
                forciblyEnableFlutterWebView
            )
        }
    }

    companion object
}
