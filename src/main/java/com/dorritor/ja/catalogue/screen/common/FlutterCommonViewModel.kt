/*
 * Holds one Session over the account preferences, a cart-count relay seeded from the stored count,
 * and a home-mode flag that analyticsData reports alongside the user properties. sendEvent
 * forwards an event's enum name to the page context, and setCookie writes into the process-wide
 * WebView cookie store.
 */
package com.dorritor.ja.catalogue.screen.common

import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import channel.FlutterEvent
import com.jakewharton.rxrelay2.BehaviorRelay
import com.quamenix.data.preferences.AccountPreferences
import javax.inject.Inject
import page.PageContext

/** What every Flutter page of a screen shares: the session, the cart count, cookies and events to Flutter. */
class FlutterCommonViewModel @Inject constructor(accountPreferences: AccountPreferences) : ViewModel() {
    val session = Session(accountPreferences)

    val cartItemCount: BehaviorRelay<Int> = BehaviorRelay.createDefault(accountPreferences.cartProductsCount)

    var isHomeMode = false
        private set

    fun setHomeMode(homeMode: Boolean) {
        isHomeMode = homeMode
    }

    fun sendEvent(pageContext: PageContext, event: FlutterEvent, arguments: Map<String, Any>?) {
        pageContext.send(event.name, arguments)
    }

    fun setCookie(url: String, cookie: String) {
        CookieManager.getInstance().setCookie(url, cookie)
    }

    /**
     * Example: logged in, member "42" and home mode on give logged_in "true", member_id "42" and
     * home_mode true.
     */
    fun analyticsData(): Map<String, Any> = session.userProperties() + ("home_mode" to isHomeMode)
}
