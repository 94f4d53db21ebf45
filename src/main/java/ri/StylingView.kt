/*
 * Lists what a StylingEngine host provides: many kinds of event logging, session, user and login
 * state, stored values, navigation to styling, web and store screens, and toolbar button
 * visibility. StylingEngine reads only getSessionId and getHeaders, each once per initialize call,
 * and sends them as the sessionId and headers entries. Most parameters are nullable, so an
 * implementation has to handle null items, names and maps; the non-null ones are mostly flags plus
 * a few ids and URLs.
 */
package ri

import android.content.Context
import bp.Item
import dl.ProductStylingType
import f6.SelectionResult
import io.flutter.embedding.engine.FlutterEngine

/** What a [StylingEngine] asks of the screen it runs on: analytics, session, navigation and its engine. */
interface StylingView {
    fun addItem(item: Item?)
    fun clearAll()
    fun getScreenName(): String
    fun logEvent(event: String?, category: String?, action: String?, label: String?, screenName: String?, screenClass: String?, source: String?, value: String?)
    fun logItemEvent(event: String?, screenName: String?, item: Item?)
    fun getSource(): String
    /**
     * The result is nullable, so callers must treat null as a possible answer for any key; the key
     * itself may also be null.
     */
    fun getValueOrNull(key: String?): Any?
    fun logWithParams(event: String?, params: Map<String, Any>?)
    fun removeItem(item: Item?)
    fun bindAuth()
    fun logBundle(bundleId: String?, size: String?)
    fun logProductList(products: List<*>?, plpPaid: Item?)
    fun setCampaign(referrer: String?, campaignSource: String?, campaignMedium: String?, campaignName: String?)
    fun logItemAdd(itemAdd: Int)
    fun setScreenPath(path: String?)
    fun logSearch(flow: String?, keyword: String?)
    fun logLogout()
    /**
     * l1Id is non-null here, unlike the other ids, while l3exists and isAnnouncementExists are
     * plain flags.
     */
    fun logCategoryClick(l1Id: String, categoryName: String?, classId: String?, className: String?, l3exists: Boolean, l1LpSequence: String?, source: String?, isAnnouncementExists: Boolean)
    fun isDebugMode(): Boolean
    fun setBackInStock(isBackInStock: Boolean)
    fun logFeatureStatus(feature: String?, status: String?, value: String?, unit: Boolean, initScreen: Boolean)
    fun isTrackingEnabled(): Boolean
    fun logError(errorId: String?, fromPage: String?, fromScreen: String?)
    fun selectItem(item: Item?)
    fun logLogin()
    /**
     * Must return a non-null string, because StylingEngine.initialize sends it as sessionId
     * without any check.
     */
    fun getSessionId(): String
    fun isLoggedIn(): Boolean
    fun getBindType(): Int
    fun logUrl(url: String?)
    fun logSignUp()
    /**
     * May return null, so a caller needs its own way to get an engine when the host supplies none.
     */
    fun provideFlutterEngine(context: Context): FlutterEngine?
    fun logSkuSelection(sku: String?, selectedPld: String?, selectedColor: String?, selectedSize: String?, selectedMemberType: String?)
    fun removeValue(key: String?)
    fun logEventWithExtras(event: String?, extraItems: Map<String, Any>?)
    fun getUserIdentifier(): String
    fun logAppOpen()
    fun viewItem(item: Item?)
    fun isFavoriteStyle(styleId: String?): Boolean
    fun isGuestUser(): Boolean
    /**
     * Sent as the headers entry of StylingEngine.initialize; a non-null map is required, so an
     * empty map is the way to send no headers.
     */
    fun getHeaders(): Map<String, String>
    fun sendEvent(event: String?, extraItems: Map<String, Any>?)
    fun beginCheckout(item: Item?)
    fun logItemWithId(id: String?, item: Item?)
    fun addToWishlist(item: Item?)
    fun logPurchase(item: Item?)
    fun logRealtimeApi(note: String?, isGdeEnabled: Boolean, rtApiMethod: String?, variantSkuCode: String?, item: Item?)
    fun logProductImpressions(products: List<*>?, plpPaid: Item?)
    fun logMaintenanceStatus(categoryId: String?, applyFilter: String?, emergencyStatus: String?, maintenanceStatus: String?, maintenanceNote: String?, emergencyNote: String?, l1id: String?, l2id: String?)
    /**
     * type is non-null, so every call must pick a ProductStylingType even when styleId is null.
     */
    fun openStyling(styleId: String?, type: ProductStylingType)
    fun setGlobalShopRegion(isGlobalShopRegion: Boolean)
    fun openWebPage(title: String?, url: String?, imageUrl: String?)
    fun isFirstLaunch(): Boolean
    fun logTutorialBegin()
    fun setButtonVisible(shouldShowButton: Boolean)
    fun logTutorialComplete()
    fun logColumnClick(label: String?, title: String?, columnName: String?)
    /**
     * Unlike openWebPage, the url is required here, and four more arguments travel with it.
     */
    fun openWebView(url: String, isFromNavBar: Boolean, isOpenStyling: Boolean, shouldShowButton: Boolean, source: String?)
    fun logDeepLink(url: String?, queryParam: String?)
    fun setCloseButtonVisible(shouldShowButton: Boolean)
    /**
     * Non-null, so a host returns an empty list rather than null.
     */
    fun getEnabledFeatures(): List<String>
    fun onStoreSelected(link: String?, service: String?, selectionResult: SelectionResult?)
    fun trackItem(item: Item?)
}
