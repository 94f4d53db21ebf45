/*
 * Reports an "APPHOME" screen view each time it is invoked. The event argument is ignored; the
 * page name and state come from the home fragment's view model at call time.
 */
package app.catalogue.home

import common.TrackingEvent
import base.ScreenTrackerHost

class ScreenViewTracker(private val trackerHost: ScreenTrackerHost, private val homeFragment: HomeFragment, private val trackingActionName: String) :
    Function1<TrackingEvent, Unit> {

    override fun invoke(p1: TrackingEvent) {
        trackerHost.analyticsTracker.trackScreenView(
            "APPHOME",
            homeFragment.viewModel.trackingPageName(trackingActionName),
            homeFragment.viewModel.trackingState.value
        )
    }
}
