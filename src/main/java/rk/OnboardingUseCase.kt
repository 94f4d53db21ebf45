/*
 * Reads the onboarding page strings from a string-array resource when the Single is subscribed,
 * and exposes completion through a relay seeded from preferences.
 */
package rk

import android.app.Application
import com.dorritor.usa.catalogue.R
import com.jakewharton.rxrelay2.BehaviorRelay
import com.quamenix.data.preferences.CommonPreferences
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/** The onboarding pages, from the app's resources, and whether onboarding has been completed. */
class OnboardingUseCase @Inject constructor(
    private val application: Application,
    private val commonPreferences: CommonPreferences
) {
    /**
     * Preferences are read once, at construction; BehaviorRelay hands each new subscriber the
     * current value at once.
     */
    private val completed = BehaviorRelay.createDefault(commonPreferences.getIsOnboardingCompleted())

    /**
     * fromCallable defers the resource read until subscription, and each subscription reads it
     * again.
     */
    fun loadOnboardings(): Single<List<String>> =
        Single.fromCallable { application.resources.getStringArray(R.array.onboarding_pages).toList() }

    fun observeUpdates(): Observable<Boolean> = completed
}
