package logging

import oi.FirebaseAnalyticsManager
import tracking.TrackingEvent

/** Hands tracked events to the analytics manager. */
object EventLogger {
    fun log(tracker: FirebaseAnalyticsManager, event: TrackingEvent) {
        tracker.logEvent(event)
    }
}
