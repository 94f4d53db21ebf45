package common

/** Which features this build of the app turns on; the app's module creates it. */
data class FeatureFlagsConfiguration(
    private val cookieSyncUrl: String = "",
    val lengthFeelingIsAvailable: Boolean = false,
    val priceHasDiscountFlag: Boolean = false,
    val bodygramEnabled: Boolean = false,
    val isReviewListNative: Boolean = false,
    val showStoreFilterButton: Boolean = false,
    val show12HourTimeFormat: Boolean = false,
    val certonaRecommendationsAvailable: Boolean = false,
    val showStylingOnPDP: Boolean = false,
    val showAllStylings: Boolean = false,
    val findInStoreAvailable: Boolean = false,
    val showOrderAndPickLink: Boolean = false,
    val showL3Banner: Boolean = false,
    val showPDPBanner: Boolean = false,
    val isPersonalizationStoreAvailable: Boolean = false,
    val isIqAvailable: Boolean = false,
    val storePurchaseAvailable: Boolean = false,
    val showWearingItems: Boolean = false,
    val sizeChartTooltipEnabled: Boolean = false,
    val useSuborderTotalInsteadOfSubtotal: Boolean = false,
    val showModelSizeAndProductSize: Boolean = false,
    val isTopSellerEnabled: Boolean = false,
    val hasLiveStationBanner: Boolean = false
) {
    /** The URL that only syncs the session cookie, or "" when there is none. */
    fun cookieSyncUrl(): String = cookieSyncUrl
}
