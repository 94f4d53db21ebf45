// Stand-in for Firebase Crashlytics, a service out of reach here: it keeps the recorded exceptions in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    /** Recorded exceptions, oldest first. */
    val recordedExceptions = mutableListOf<Throwable>()

    fun recordException(throwable: Throwable) {
        recordedExceptions += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
