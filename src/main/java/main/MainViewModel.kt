/*
 * Holds the tab selections and current page of the main screen and reports page views to
 * analytics.
 */
package main

import androidx.lifecycle.ViewModel
import channel.PageState
import com.jakewharton.rxrelay2.PublishRelay
import common.MainTab
import javax.inject.Inject
import oi.FirebaseAnalyticsManager

/** The main screen's state: the tab the user selects and the page it shows. */
class MainViewModel @Inject constructor(private val analytics: FirebaseAnalyticsManager) : ViewModel() {
    val tabSelections: PublishRelay<MainTab> = PublishRelay.create()

    var currentPage: PageState.Page? = null
        private set

    fun setCurrentPage(page: PageState.Page) {
        currentPage = page
    }

    fun trackPage(pageId: String, campaignCodes: List<String>, pageName: String) {
        // Joins id, name and campaign codes with slashes; e.g. id home, name top and codes [a, b]
        // give home/top/a/b.
        analytics.trackScreen(listOf(pageId, pageName, *campaignCodes.toTypedArray()).joinToString("/"))
    }
}
