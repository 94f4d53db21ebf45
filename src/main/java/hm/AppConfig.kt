package hm

import javax.inject.Inject

/** The app's build-time configuration the onboarding screens are given. */
class AppConfig @Inject constructor()
