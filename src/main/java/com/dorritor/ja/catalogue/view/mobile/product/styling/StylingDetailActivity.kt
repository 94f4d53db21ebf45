/*
 * Shows one styling item in a Flutter-backed StylingEngine and serves as that engine's StylingView
 * callback target. onCreate gets CommonViewModel from the injected factory, starts the engine, and
 * asks it for GET_STYLING_PARAMS using the styleId and styleType extras. Most callbacks are empty
 * or return fixed values. Screen path, session id, headers and item tracking go to
 * commonViewModel, and web pages open through navigator. The engine is created lazily on first
 * use, and onDestroy closes it through StylingEngine.close.
 */
package com.dorritor.ja.catalogue.view.mobile.product.styling

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import bp.Item
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dl.ProductStylingType
import f6.SelectionResult
import hm.Navigator
import io.flutter.embedding.engine.FlutterEngine
import javax.inject.Inject
import dagger.android.HasAndroidInjector
import mj.CommonViewModel
import oi.FirebaseAnalyticsManager
import com.dorritor.ja.catalogue.view.mobile.BaseActivity
import pi.EngineRequest
import pi.EngineSource
import config.ConfigData
import ri.StylingEngine
import ri.StylingView
import x5.Helper

class StylingDetailActivity : BaseActivity(),
    HasAndroidInjector,
    StylingView {

    /**
     * Used only in onCreate to build commonViewModel for this activity's ViewModelProvider scope.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set in onCreate; any delegating callback that runs before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var commonViewModel: CommonViewModel

    @Inject
    lateinit var configData: ConfigData

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var firebaseAnalyticsManager: FirebaseAnalyticsManager

    @Inject
    lateinit var navigator: Navigator

    /**
     * Built on the first read of value, which must come after injection because the constructor
     * reads configData; the activity is passed both as the context and as the view that receives
     * callbacks.
     */
    private val engineHolder: Lazy<StylingEngine> = lazy {
        StylingEngine(this, EngineSource.STYLING, this, configData)
    }

    @Inject
    lateinit var helper: Helper

    /**
     * Falls back to "" when the extra is missing, and that empty id is still sent in the engine
     * request.
     */
    val styleId get() = intent.getStringExtra("styleId") ?: ""

    /**
     * Requires a ProductStylingType extra; a missing or differently typed extra makes the cast
     * throw whenever this getter is read.
     */
    val styleType get() = intent.getSerializableExtra("styleType") as ProductStylingType

    override fun addItem(item: Item?) {
    }

    override fun clearAll() {
    }

    /**
     * Reports an empty screen name to the engine; most logging callbacks below are empty.
     */
    override fun getScreenName() = ""

    override fun logEvent(
        event: String?,
        category: String?,
        action: String?,
        label: String?,
        screenName: String?,
        screenClass: String?,
        source: String?,
        value: String?
    ) {
    }

    override fun logItemEvent(event: String?, screenName: String?, item: Item?) {
    }

    override fun getSource() = ""

    override fun getValueOrNull(key: String?): Any? {
        return null
    }

    override fun logWithParams(event: String?, params: Map<String, Any>?) {
    }

    override fun removeItem(item: Item?) {
    }

    override fun bindAuth() {
    }

    override fun logBundle(bundleId: String?, size: String?) {
    }

    override fun logProductList(
        products: List<*>?,
        plpPaid: Item?
    ) {
    }

    override fun setCampaign(
        referrer: String?,
        campaignSource: String?,
        campaignMedium: String?,
        campaignName: String?
    ) {
    }

    override fun logItemAdd(itemAdd: Int) {
    }

    /**
     * Only the screen path is forwarded to the shared tracker; the other log calls stop here.
     */
    override fun setScreenPath(path: String?) {
        commonViewModel.tracker.setScreenPath(path)
    }

    override fun logSearch(flow: String?, keyword: String?) {
    }

    override fun logLogout() {
    }

    override fun logCategoryClick(
        l1Id: String,
        categoryName: String?,
        classId: String?,
        className: String?,
        l3exists: Boolean,
        l1LpSequence: String?,
        source: String?,
        isAnnouncementExists: Boolean
    ) {
    }

    /**
     * Fixed answers to the engine: no debug mode, tracking on, not logged in, and a bind type of
     * -1.
     */
    override fun isDebugMode() = false

    override fun setBackInStock(isBackInStock: Boolean) {
    }

    override fun logFeatureStatus(feature: String?, status: String?, value: String?, unit: Boolean, initScreen: Boolean) {
    }

    override fun isTrackingEnabled() = true

    override fun logError(errorId: String?, fromPage: String?, fromScreen: String?) {
    }

    override fun selectItem(item: Item?) {
    }

    override fun logLogin() {
    }

    /**
     * Taken from the shared tracker, so the engine sees the same session as the rest of the app.
     */
    override fun getSessionId(): String = commonViewModel.tracker.getSessionId()

    override fun isLoggedIn() = false

    override fun getBindType() = -1

    override fun logUrl(url: String?) {
    }

    override fun logSignUp() { }

    /**
     * Reading value here creates the engine if onCreate has not done so yet.
     */
    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return engineHolder.value.flutterEngine
    }

    override fun logSkuSelection(
        sku: String?,
        selectedPld: String?,
        selectedColor: String?,
        selectedSize: String?,
        selectedMemberType: String?
    ) {
    }

    override fun removeValue(key: String?) {
    }

    override fun logEventWithExtras(event: String?, extraItems: Map<String, Any>?) {
    }

    override fun getUserIdentifier(): String = ""

    override fun logAppOpen() {
    }

    override fun viewItem(item: Item?) {
    }

    override fun isFavoriteStyle(styleId: String?) = false

    override fun isGuestUser() = false

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Passes applicationContext rather than the activity, so the header lookup holds no reference
     * to this screen.
     */
    override fun getHeaders(): Map<String, String> = commonViewModel.getHeaders(applicationContext)

    override fun sendEvent(event: String?, extraItems: Map<String, Any>?) {
    }

    override fun beginCheckout(item: Item?) {
    }

    override fun logItemWithId(id: String?, item: Item?) {
    }

    override fun addToWishlist(item: Item?) {
    }

    override fun logPurchase(item: Item?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before the engine starts, so callbacks that read commonViewModel find it set.
        commonViewModel = ViewModelProvider(this, viewModelFactory)[CommonViewModel::class.java]

        // The engine must be initialized before the request below is issued.
        engineHolder.value.initialize()

        // The arguments are the id first, then the type's value; for example, a missing styleId
        // extra sends ["", styleType.value]; the third argument is null.
        engineHolder.value.request(
            EngineRequest.GET_STYLING_PARAMS,
            listOf(styleId, styleType.value),
            null
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the engine after the superclass teardown has run.
        StylingEngine.close(engineHolder.value)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so returning to this screen records another screen view.
        firebaseAnalyticsManager.trackScreen(this)
    }

    override fun logRealtimeApi(
        note: String?,
        isGdeEnabled: Boolean,
        rtApiMethod: String?,
        variantSkuCode: String?,
        item: Item?
    ) {
    }

    override fun logProductImpressions(
        products: List<*>?,
        plpPaid: Item?
    ) {
    }

    override fun logMaintenanceStatus(
        categoryId: String?,
        applyFilter: String?,
        emergencyStatus: String?,
        maintenanceStatus: String?,
        maintenanceNote: String?,
        emergencyNote: String?,
        l1id: String?,
        l2id: String?
    ) {
    }

    override fun openStyling(styleId: String?, type: ProductStylingType) {
    }

    override fun setGlobalShopRegion(isGlobalShopRegion: Boolean) {
    }

    /**
     * The engine's imageUrl is passed on as the web view's thumbnail.
     */
    override fun openWebPage(title: String?, url: String?, imageUrl: String?) {
        navigator.navigateToWebView(title = title, url = url, thumbnailUrl = imageUrl)
    }

    override fun isFirstLaunch() = false

    override fun logTutorialBegin() {
    }

    override fun setButtonVisible(shouldShowButton: Boolean) {
    }

    override fun logTutorialComplete() {
    }

    override fun logColumnClick(label: String?, title: String?, columnName: String?) {
    }

    override fun openWebView(
        url: String,
        isFromNavBar: Boolean,
        isOpenStyling: Boolean,
        shouldShowButton: Boolean,
        source: String?
    ) {
    }

    override fun logDeepLink(url: String?, queryParam: String?) {
    }

    override fun setCloseButtonVisible(shouldShowButton: Boolean) {
    }

    override fun getEnabledFeatures(): List<String> = emptyList()

    override fun onStoreSelected(
        link: String?,
        service: String?,
        selectionResult: SelectionResult?
    ) {
    }

    override fun trackItem(item: Item?) {
        // Item tracking goes through the shared view model rather than the empty analytics
        // callbacks above.
        commonViewModel.trackItem(item)
    }
}
