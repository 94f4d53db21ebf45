package rk

import io.reactivex.Single
import javax.inject.Inject

/** The new onboarding's pages: all of them, or only the last for a user who skipped onboarding. */
class NewOnboardingUseCase @Inject constructor() {
    fun loadNewOnboardings(isSkipped: Boolean): Single<List<NewOnboarding>> = Single.fromCallable {
        if (isSkipped) NewOnboarding.allNewOnboardings.takeLast(1) else NewOnboarding.allNewOnboardings
    }
}
