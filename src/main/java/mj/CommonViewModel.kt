/*
 * Gives native screens hosting Flutter features a Session built from the account preferences, a
 * Tracker over that same session, the headers for Flutter's requests and item view events.
 */
package mj

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import bp.Item
import com.dorritor.ja.catalogue.screen.common.Session
import com.quamenix.data.preferences.AccountPreferences
import javax.inject.Inject
import oi.FirebaseAnalyticsManager
import tracking.EventLabel
import tracking.TrackingEvent

/** What a native screen hosting Flutter features shares: tracking, request headers and item analytics. */
class CommonViewModel @Inject constructor(
    accountPreferences: AccountPreferences,
    private val analytics: FirebaseAnalyticsManager
) : ViewModel() {
    private val session = Session(accountPreferences)

    val tracker = Tracker(session)

    /** The headers the app's requests carry, for requests made from Flutter. */
    fun getHeaders(context: Context): Map<String, String> {
        // versionName may be null, so it falls back to an empty string.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        // The session header is added only for a non-empty session id, so with none the request
        // carries the four base headers.
        return mapOf(
            "accept" to "application/json",
            "Fr-App-Platform" to "Android-mobile",
            "Fr-App-Platform-Version" to Build.VERSION.RELEASE,
            "Fr-App-Version" to versionName
        ) + session.sessionId().let { if (it.isEmpty()) emptyMap() else mapOf("Fr-App-Session-Id" to it) }
    }

    fun trackItem(item: Item?) {
        if (item == null) return
        // An item with no id is logged with an empty label; the timestamp is wall-clock
        // milliseconds.
        analytics.logEvent(TrackingEvent("item", "view", EventLabel(item.id ?: ""), null, System.currentTimeMillis()))
    }
}
