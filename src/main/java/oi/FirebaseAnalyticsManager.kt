/*
 * Sends screen views and app events to Firebase Analytics, from one instance shared across the
 * app. Each screen view carries the name from setAppName, which is null until that is called. Each
 * event is flattened into a bundle of category, action, label, value and timestamp.
 */
package oi

import android.app.Activity
import android.app.Application
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import tracking.TrackingEvent

/** The app's analytics: screens and events go to Firebase Analytics. */
@Singleton
class FirebaseAnalyticsManager @Inject constructor(application: Application) {
    private val analytics = FirebaseAnalytics.getInstance(application)
    private var appName: String? = null

    fun setAppName(name: String) {
        appName = name
    }

    /**
     * The screen name is the activity's simple class name, so renaming the class changes what is
     * reported.
     */
    fun trackScreen(activity: Activity) = trackScreen(activity.javaClass.simpleName)

    fun trackScreen(screenName: String) {
        analytics.logEvent("screen_view", bundleOf("screen_name" to screenName, "app_name" to appName))
    }

    fun logEvent(event: TrackingEvent) {
        // A null label becomes a null label entry in the bundle.
        analytics.logEvent(
            "app_event",
            bundleOf(
                "category" to event.category,
                "action" to event.action,
                "label" to event.label?.value,
                "value" to event.value,
                "timestamp" to event.timestamp
            )
        )
    }
}
