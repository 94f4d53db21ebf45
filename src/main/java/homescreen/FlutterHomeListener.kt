/*
 * Declares the calls the Flutter home page makes into the app: section actions, the page name with
 * its category codes, opening URLs and the personalized store, analytics data and events, cart
 * count, readiness and bottom-sheet dismissal.
 */
package homescreen

import channel.PageId
import section.SectionType
import tracking.EventLabel

/** What the Flutter home page calls on the app. */
interface FlutterHomeListener {
    fun onSectionAction(type: SectionType, sectionId: String?)
    /**
     * Every value but pageId is nullable, so an implementation must accept a page that sends only
     * some codes and names.
     */
    fun setPageName(
        pageId: PageId,
        pageName: String?,
        genderCode: String?,
        familyCode: String?,
        categoryCode: String?,
        itemCode: String?,
        productCode: String?,
        subcategoryCode: String?,
        genderName: String?,
        familyName: String?,
        categoryName: String?,
        isPLP: Boolean?,
        hasPushNotification: Boolean?
    )
    fun openUrl(url: String, isNative: Boolean, isHeaderShown: Boolean, isFooterShown: Boolean, productCode: String?)
    fun openHomeUrl(url: String?, nextPageName: String?)
    fun openPersonalizedStore()
    fun getAnalyticsData(): Map<String, Any>
    fun trackHomeScreen()
    fun trackEvent(category: String?, action: String?, label: EventLabel?)
    fun observeCartCount()
    fun onReady()
    /**
     * Takes the work to do once the bottom sheet is gone.
     */
    fun dismissBottomSheetThen(action: () -> Unit)
}
