package com.quamenix.data.preferences

/** Switches that override A/B test settings on the device. */
interface ABTestPreferences {
    val forciblyEnableFlutterWebView: Boolean
    fun init()
    fun putForciblyEnableFlutterWebView(forciblyEnableFlutterWebView: Boolean)
}
