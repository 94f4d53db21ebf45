/*
 * Sends handled exceptions to Firebase Crashlytics through one shared instance that only
 * getInstance hands out.
 */
package crash

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports handled exceptions to crash reporting. */
class CrashReporter private constructor() {
    fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
