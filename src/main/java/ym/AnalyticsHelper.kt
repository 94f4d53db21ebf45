package ym

import javax.inject.Inject

/** Helps screens report analytics. */
class AnalyticsHelper @Inject constructor()
