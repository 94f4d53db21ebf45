/*
 * One shared instance from getInstance, whose state starts false and goes to every observer.
 */
package cf

/** Whether onboarding is in progress. */
class OnboardingProgressNotifier private constructor() : BooleanNotifier() {
    companion object {
        private val instance = OnboardingProgressNotifier()

        @JvmStatic
        fun getInstance(): OnboardingProgressNotifier = instance
    }
}
