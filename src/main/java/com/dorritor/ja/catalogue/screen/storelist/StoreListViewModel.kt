/*
 * Backs a store-list screen for one product: it holds search state and view bindings, sends store
 * searches to the use case, and logs store clicks to two analytics managers. searchStores turns
 * the fields of searchCriteria and two feature flags into the positional arguments of
 * useCase.fetchStores. onStoreInventoryClick records the clicked store, logs it under a label
 * chosen by how the list was found, then either emits fetchInventoryEvent directly or goes through
 * fetchBasket. fetchBasket emits it at once only for a linked basket; otherwise it parks the
 * action in pendingBasketAction and emits a purchase request. The lifecycle overrides dispose and
 * replace the subscription container, and n triggers refreshStores.
 */
package com.dorritor.ja.catalogue.screen.storelist

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ey.AppLogger
import gk.AnalyticsManager
import gk.FirebaseAnalyticsManager
import gl.BooleanFlag
import gl.DeliveryType
import gl.LocationCode
import gl.StoreItemSource
import em.MembershipUseCase
import java.util.Calendar
import jn.FilterSelection
import jn.SortOption
import jn.StoreType
import mn.SearchCriteria
import mn.StoreListUseCase
import nn.StoreItem
import nn.UserLocation
import oe.StringUtils
import rn.StoreSelectionUseCase
import tk.BaseViewModel
import u8.SheetContent
import u8.SheetVariantA
import u8.SheetVariantB
import vk.BasketInfo
import vm.ProductPurchase
import vm.ProductUseCase
import wm.SearchFilter
import xn.FeatureFlagsConfiguration
import xn.FeatureVersion

/**
 * ViewModel for the Store List module.
 */
class StoreListViewModel(
        val useCase: StoreListUseCase,
        val membershipUseCase: MembershipUseCase,
        val productUseCase: ProductUseCase,
        val storeSelectionUseCase: StoreSelectionUseCase,
        val calendar: Calendar,
        val analyticsManager: AnalyticsManager,
        val firebaseAnalyticsManager: FirebaseAnalyticsManager,
        val featureFlagsConfiguration: FeatureFlagsConfiguration,
        location: UserLocation,
        val observeOnScheduler: ps.o_2,
        val subscribeOnScheduler: ps.o_2,
) : BaseViewModel(useCase), DefaultLifecycleObserver {

    var hasPendingSearch = false

    val storeListCacheSubject: nt.a_2<List<StoreItem>> = nt.a_2.F()

    var currentSearchQuery: String? = null

    val isSearchInProgress = androidx.databinding.ObservableBoolean(false)

    val isStoreListVisible = ObservableBoolean(false)

    val isEmptyViewVisible = ObservableBoolean(false)

    val storeItems = androidx.databinding.ObservableArrayList<StoreItem>()

    /** The store item most recently clicked for the store inventory. */
    var selectedItem: StoreItem? = null

    var currentCoordinates: Pair<Double, Double>? = null

    var zoomLevel: Float = 0f

    var isMapVisible = false

    var searchRadius: Double = 0.0

    var isOnlineOnly = false

    var geoLocationName: String? = null

    /**
     * Read by onStoreInventoryClick on every branch, and by searchStores when SKU search is
     * enabled, so it must be assigned before either runs or the lateinit access throws.
     */
    lateinit var skuL2Id: String

    /** Whether the last search was made with a keyword. */
    var isKeywordSearch = false

    var selectedFilters: List<String>? = null

    var searchFilters: List<SearchFilter> = emptyList()

    var selectedIndex: Int = -1
    var selectedStoreName: String? = null
    var selectedRegion: String? = null
    var selectedCity: String? = null

    /**
     * searchStores assigns this only when given a non-null skuCode, then always reads it, so a
     * first call with null throws unless it was set elsewhere.
     */
    lateinit var skuCode: String

    var regionFilter: String? = null
    var prefectureFilter: String? = null
    var cityFilter: String? = null
    var districtFilter: String? = null
    var postalCodeFilter: String = ""
    var addressFilter: String = ""
    var phoneFilter: String = ""
    var selectedPrefecture: String = ""
    var selectedDistrict: String = ""

    /** Criteria used to build the store search request. */
    var searchCriteria: SearchCriteria? = null

    var topFloorId: String? = null

    var currentBasket: BasketInfo? = null

    /** Action deferred until the basket is linked. */
    var pendingBasketAction: Runnable? = null

    /**
     * Chooses the path in onStoreInventoryClick: true routes through fetchBasket and its linkage
     * check; false emits fetchInventoryEvent at once.
     */
    var isBasketLinked = false

    val storeListSubject: nt.a_2<List<StoreItem>> = nt.a_2.F()

    val loadingSubject: nt.a_2<Boolean> = nt.a_2.F()

    val isSearching = ObservableBoolean(false)

    val isFilterActive = ObservableBoolean(false)

    val scrollToStoreEvent = nt.b_2<Pair<Int, StoreItem>>()

    val navigateBackEvent = nt.b_2<Unit>()

    val openStoreDetailEvent = nt.b_2<Unit>()

    val openMapEvent = nt.b_2<Unit>()

    val openStoreInventoryEvent = nt.b_2<Unit>()

    val showErrorEvent = nt.b_2<Unit>()

    /** Emitted at the start of each store search. */
    val showBottomSheetEvent = nt.b_2<SheetContent>()

    val isMapLoading = ObservableBoolean(false)
    val isListLoading = ObservableBoolean(false)
    val isErrorVisible = ObservableBoolean(false)

    val searchKeyword = ObservableField<String>("")

    val clearSearchEvent = nt.b_2<Unit>()

    val closeEvent = nt.b_2<Unit>()

    // Maps each search response of the use case's store stream.
    val filteredStoreStream = at.f0_2(useCase.getStoreStream()) { mapSearchResponse(it) }

    val storeSelectedEvent = nt.b_2<StoreItem>()

    val isRefreshing = ObservableBoolean(false)

    val refreshStoresEvent = nt.b_2<Unit>()

    val retryEvent = nt.b_2<Unit>()

    val retryDatePopupEvent = nt.b_2<Unit>()

    val scrollToPositionEvent = nt.b_2<Int>()

    /**
     * A var because h disposes this container and replaces it with a new one.
     */
    var subscriptions = qs.a_2(0)

    /**
     * The label is chosen in priority order: a RECOMMEND item is logged as Recommend even after a
     * keyword search; otherwise isKeywordSearch picks Keyword, and anything else is Geo. Each
     * branch sends the same event to both managers, with the normalized store code as the Firebase
     * value.
     */
    fun onStoreInventoryClick(item: StoreItem) {
        selectedItem = item
        if (item.source == StoreItemSource.RECOMMEND) {
            // Analytics: Click_StoreInventory — Recommend source
            analyticsManager.trackEvent(
                "FindInStore",
                "Click_StoreInventory",
                "Recommend",
                1L,
                skuL2Id = skuL2Id,
            )
            firebaseAnalyticsManager.logEvent(
                    eventCategory = "find_in_store",
                    eventAction = "click_store_inventory",
                    eventLabel = "recommend",
                    value = StringUtils.normalize(item.storeCode),
                    skuL2Id = skuL2Id
            )
        } else if (isKeywordSearch) {
            // Analytics: Click_StoreInventory — Keyword source
            analyticsManager.trackEvent(
                "FindInStore",
                "Click_StoreInventory",
                "Keyword",
                1L,
                skuL2Id = skuL2Id,
            )
            firebaseAnalyticsManager.logEvent(
                    eventCategory = "find_in_store",
                    eventAction = "click_store_inventory",
                    eventLabel = "keyword",
                    value = StringUtils.normalize(item.storeCode),
                    skuL2Id = skuL2Id
            )
        } else {
            // Analytics: Click_StoreInventory — Geo source
            analyticsManager.trackEvent(
                "FindInStore",
                "Click_StoreInventory",
                "Geo",
                1L,
                skuL2Id = skuL2Id,
            )
            firebaseAnalyticsManager.logEvent(
                    eventCategory = "find_in_store",
                    eventAction = "click_store_inventory",
                    eventLabel = "geo",
                    value = StringUtils.normalize(item.storeCode),
                    skuL2Id = skuL2Id
            )
        }

        // Runs after the analytics, so the click is logged even when the inventory fetch is
        // deferred for basket linkage.
        if (isBasketLinked) {
            fetchBasket()
        } else {
            fetchInventoryEvent.c(Unit)
        }
    }

    /**
     * Logs only once per view model: the flag below blocks later calls. floorId must be numeric,
     * e.g. "1234" becomes 1234L; a non-numeric id makes toLong throw before the flag is set, so
     * the next call tries again.
     */
    fun trackSearchInOtherStores(floorId: String) {
        if (!hasTrackedOtherStoresSearch) {
            firebaseAnalyticsManager.logEvent(
                eventCategory = "floor_map",
                eventAction = "display_floor_map",
                eventLabel = "search_in_other_stores",
                value = floorId.toLong()
            )
            // Set only after a successful log, so a failed conversion does not count as tracked.
            hasTrackedOtherStoresSearch = true
        }
    }

    /** Whether the floor map display in other stores has already been logged. */
    var hasTrackedOtherStoresSearch = false

    val locationSelectedEvent = nt.b_2<Pair<String, String>>()

    val filterSelectedEvent = nt.b_2<FilterSelection>()

    val clearFiltersEvent = nt.b_2<Unit>()

    val sortOptionEvent = nt.b_2<SortOption>()

    val fetchInventoryEvent = nt.b_2<Unit>()

    val storeTypeEvent = nt.b_2<StoreType>()

    val purchaseRequestEvent = nt.b_2<ProductPurchase.PurchaseRequest>()

    /**
     * With a linked basket the action runs now. Otherwise it is stored, replacing any earlier
     * pending action, and a STORE_INVENTORY_PURCHASE request is emitted; running the stored action
     * is left to whoever receives that request.
     */
    fun fetchBasket() {
        val basketLinkAction = Runnable {
            fetchInventoryEvent.c(Unit)
        }

        if (currentBasket?.isLinked == true) {
            basketLinkAction.run()
        } else {
            AppLogger.log("fetchBasket is executed without linkage")
            pendingBasketAction = basketLinkAction
            purchaseRequestEvent.c(ProductPurchase.PurchaseRequest.STORE_INVENTORY_PURCHASE)
        }
    }

    /**
     * Asks the use case again on every read; nothing is cached.
     */
    val isFeatureEnabled: Boolean get() = useCase.isStoreFeatureEnabled()

    /**
     * The sheet is emitted before any parameters are built, so it is shown even if building them
     * throws on an unset skuCode or skuL2Id.
     */
    fun searchStores(skuCode: String?, isGeoLocation: Boolean) {
        if (!isGeoLocation) {
            showBottomSheetEvent.c(
                    SheetVariantA()
            )
        } else {
            showBottomSheetEvent.c(
                    SheetVariantB()
            )
        }

        skuCode?.let {
            this.skuCode = it
        }

        // Trimmed before StringUtils.emptyToNull, so "  sofa " is sent as "sofa" and
        // whitespace-only input is reduced to an empty string first.
        val keyword = searchCriteria?.searchKeyword?.trim()?.let(StringUtils::emptyToNull)

        // The UNSPECIFIED section is dropped to null; any other section is sent as its code in
        // string form.
        val sectionId =
                searchCriteria
                        ?.searchSectionId
                        ?.takeIf { it != LocationCode.UNSPECIFIED }
                        ?.let { StringUtils.emptyToNull(it.code.toString()) }

        // NORMAL delivery sends null. Any other type is passed through, and a null searchCriteria
        // also yields null here.
        var defaultSearchBy: DeliveryType? = null
        if (searchCriteria?.deliveryType != DeliveryType.NORMAL) {
            defaultSearchBy = searchCriteria?.deliveryType
        }

        // Raw attribute values are comma-joined, e.g. values 3 and 7 give "3,7"; an empty list
        // gives "" before StringUtils.emptyToNull.
        val attributesParam =
                searchCriteria?.keepAttributes?.joinToString(",") { it.rawValue.toString() }
                        ?.let(StringUtils::emptyToNull)
        // Sent only as BooleanFlag.TRUE.rawValue when at least one tagging product exists; a null
        // or empty list sends null.
        val taggingFlag =
                if (searchCriteria?.taggingProducts.isNullOrEmpty()) null
                else BooleanFlag.TRUE.rawValue
        // Updated only when criteria exist; with null criteria isSearching keeps its previous
        // value.
        searchCriteria?.let { isSearching.set(it.hasResults()) }
        // Computed from the trimmed keyword, so whitespace-only input does not count as a keyword
        // search.
        isKeywordSearch = StringUtils.isNotNullOrEmpty(keyword)

        // The SKU flag gates skuL2Id, and only FeatureVersion.V2 sends geoLocationName; otherwise
        // each is sent as null.
        val isSkuEnabled = featureFlagsConfiguration.isSkuSearchEnabled()
        val isNSearchVersion = featureFlagsConfiguration.getFeatureVersion() == FeatureVersion.V2

        // Arguments are positional, so their order must match fetchStores' parameter order. The
        // filter state is read from isFilterActive at call time.
        useCase.fetchStores(
                "key_search_stores",
                this.skuCode,
                if (isSkuEnabled) skuL2Id else null,
                if (isNSearchVersion) geoLocationName else null,
                keyword,
                sectionId,
                defaultSearchBy,
                attributesParam,
                isFilterActive.get(),
                taggingFlag,
                isGeoLocation
        )
    }


    override fun c(owner: LifecycleOwner) {}

    override fun d(owner: LifecycleOwner) {}

    // Disposes the current subscriptions and starts with a fresh container.
    override fun h(owner: LifecycleOwner) {
        // Dispose first: replacing the reference first would drop the old subscriptions without
        // disposing them.
        subscriptions.d()
        subscriptions = qs.a_2(0)
    }

    /**
     * Reloads the stores each time this callback fires, not only the first time.
     */
    override fun n(owner: LifecycleOwner) {
        refreshStores()
    }

    override fun m(owner: LifecycleOwner) {}

    override fun o(owner: LifecycleOwner) {}

}
