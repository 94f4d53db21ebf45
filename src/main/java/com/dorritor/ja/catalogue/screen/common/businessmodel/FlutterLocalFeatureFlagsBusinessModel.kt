/*
 * Holds a fixed set of boolean feature flags, each false unless set, and serves them to callers
 * who ask by name. Instances are immutable, so a flag set is built once, either directly through
 * the constructor or by the companion factory from FeatureFlagsConfiguration, and then only read.
 * Reads go through getLocalFeatureFlag, which uses Kotlin reflection to match a string key against
 * the property names. A property's Kotlin name is therefore also its lookup key: renaming one
 * silently changes what callers must pass, and an unknown or misspelled key reads as false rather
 * than failing.
 */
package com.dorritor.ja.catalogue.screen.common.businessmodel

import kotlin.reflect.full.memberProperties
import common.FeatureFlagsConfiguration

/**
 * Every property here is a Boolean with a default of false, so a flag that nobody sets reads as
 * off both through the property and through getLocalFeatureFlag. A new constructor property
 * becomes reachable by string key with no other change, because the lookup scans the class's
 * properties rather than a hand-written table. Being a data class, two instances with the same
 * flag values compare equal, and copy can switch individual flags while the rest are kept.
 */
data class FlutterLocalFeatureFlagsBusinessModel(
    val lengthFeelingIsAvailable: Boolean = false,
    val showViewSizeInfo: Boolean = false,
    val reportReviewIsAvailable: Boolean = false,
    val likeReviewIsAvailable: Boolean = false,
    val sizeReviewIsAvailable: Boolean = false,
    val fitFeelingReviewIsAvailable: Boolean = false,
    val incentivizedReviewIsAvailable: Boolean = false,
    val legacyAppWebIntegrationEnabled: Boolean = false,
    val productHasRepSku: Boolean = false,
    val productHasL1Ids: Boolean = false,
    val l2IdHasDisplayFlag: Boolean = false,
    val priceHasDiscountFlag: Boolean = false,
    val productHasPriceGroupSequence: Boolean = false,
    val bodygramEnabled: Boolean = false,
    val isReviewListNative: Boolean = false,
    val showStoreFilterButton: Boolean = false,
    val loginOpenWebViewEnabledByDefault: Boolean = false,
    val mapCategoryNamesEnabled: Boolean = false,
    val showAMOrPMOnStore: Boolean = false,
    val show12HourTimeFormat: Boolean = false,
    val showFooterOfAnnouncingNoTaxDisplayed: Boolean = false,
    val hideDisclaimerOnCartConfirm: Boolean = false,
    val certonaRecommendationsAvailable: Boolean = false,
    val semiOrderAvailable: Boolean = false,
    val isCouponIdAreaAvailable: Boolean = false,
    val useSuborderTotalInsteadOfSubtotal: Boolean = false,
    val showPriceFilter: Boolean = false,
    val hideProductSizeLabelIfNecessary: Boolean = false,
    val showDualPriceIfAvailable: Boolean = false,
    val v6MigrationIsEnabled: Boolean = false,
    val shouldSendGenderInfoAsCustomDimention: Boolean = false,
    val showCountryOfOrigin: Boolean = false,
    val showCustomerServiceInformation: Boolean = false,
    val showMRPInPrice: Boolean = false,
    val showInclusiveOfAllTaxes: Boolean = false,
    val cmsIsUsingGenreBasedDataSource: Boolean = false,
    val storePurchaseAvailable: Boolean = false,
    val showStylingOnPDP: Boolean = false,
    val showStylingOnlyStyleHint: Boolean = false,
    val cmsWantsVideoFeature: Boolean = false,
    val showUqtopButtonInGenderSpinner: Boolean = false,
    val showAccessSectionInStoreDetails: Boolean = false,
    val showOrderAndPickLink: Boolean = false,
    val findInStoreAvailable: Boolean = false,
    val showNoResultImage: Boolean = false,
    val showWishListButtonOnProductCollection: Boolean = false,
    val showIncentivizedReviewSectionHeaderText: Boolean = false,
    val addUnitToHeightOfStyleHint: Boolean = false,
    val decimalIsAvailableInLengthOfBasketsAPI: Boolean = false,
    val showScanInHomeNavigation: Boolean = false,
    val showL3Banner: Boolean = false,
    val showPDPBanner: Boolean = false,
    val showCCPAAgreement: Boolean = false,
    val isStyleHintHeightUnitInInches: Boolean = false,
    val showModelSizeAndProductSize: Boolean = false,
    val isTypeaheadAvailable: Boolean = false,
    val isImageSearchAvailable: Boolean = false,
    val showPDPIQChatIcon: Boolean = false,
    val isPCOAvailable: Boolean = false,
    val isPersonalizationStoreAvailable: Boolean = false,
    val isTypeZeroHitAvailable: Boolean = false,
    val isTrendingWordAvailable: Boolean = false,
    val isIqAvailable: Boolean = false,
    val isQueryRelaxationAvailable: Boolean = false,
    val isNotificationSettingsAvailable: Boolean = false,
    val showWearingItems: Boolean = false,
    val sizeChartTooltipEnabled: Boolean = false,
    val isTopSellerEnabled: Boolean = false,
    val isPdpRecentlyViewedEnabled: Boolean = false,
    val isCartFrequentlyBoughtEnabled: Boolean = false,
    val hasLiveStationBanner: Boolean = false,
    val isSubcategoryFilterEnabled: Boolean = false
) {

    // The only factory is built from FeatureFlagsConfiguration. Other instances come from the constructor, where unset
    // flags stay false.
    companion object {

        // Facade CMS properties to flutter feature flags
        fun fromFeatureFlagConfiguration(featureFlagsConfiguration: FeatureFlagsConfiguration): FlutterLocalFeatureFlagsBusinessModel {
            // Evaluated, but its value is not used; lengthFeelingIsAvailable stays false
            featureFlagsConfiguration.lengthFeelingIsAvailable
            // Only these flags come from the configuration; every other property keeps its default
            // of false. showStylingOnlyStyleHint is the inverse of showAllStylings, so showAllStylings false
            // turns it on.
            return FlutterLocalFeatureFlagsBusinessModel(
                priceHasDiscountFlag  = featureFlagsConfiguration.priceHasDiscountFlag,
                bodygramEnabled  = featureFlagsConfiguration.bodygramEnabled,
                isReviewListNative  = featureFlagsConfiguration.isReviewListNative,
                showStoreFilterButton = featureFlagsConfiguration.showStoreFilterButton,
                show12HourTimeFormat = featureFlagsConfiguration.show12HourTimeFormat,
                certonaRecommendationsAvailable = featureFlagsConfiguration.certonaRecommendationsAvailable,
                showStylingOnPDP = featureFlagsConfiguration.showStylingOnPDP,
                showStylingOnlyStyleHint = !featureFlagsConfiguration.showAllStylings,
                findInStoreAvailable = featureFlagsConfiguration.findInStoreAvailable,
                showOrderAndPickLink = featureFlagsConfiguration.showOrderAndPickLink,
                showL3Banner = featureFlagsConfiguration.showL3Banner,
                showPDPBanner = featureFlagsConfiguration.showPDPBanner,
                isPersonalizationStoreAvailable = featureFlagsConfiguration.isPersonalizationStoreAvailable,
                isIqAvailable = featureFlagsConfiguration.isIqAvailable,
                storePurchaseAvailable = featureFlagsConfiguration.storePurchaseAvailable,
                showWearingItems = featureFlagsConfiguration.showWearingItems,
                sizeChartTooltipEnabled = featureFlagsConfiguration.sizeChartTooltipEnabled,
                useSuborderTotalInsteadOfSubtotal = featureFlagsConfiguration.useSuborderTotalInsteadOfSubtotal,
                showModelSizeAndProductSize = featureFlagsConfiguration.showModelSizeAndProductSize,
                isTopSellerEnabled = featureFlagsConfiguration.isTopSellerEnabled,
                hasLiveStationBanner = featureFlagsConfiguration.hasLiveStationBanner
            )
        }
    }

    // Looks up a flag by its property name via reflection
    fun getLocalFeatureFlag(key: String): Boolean {
        // memberProperties, from kotlin.reflect.full, needs the kotlin-reflect library at runtime
        // and is scanned linearly on every call, with no caching of the result. Matching is exact
        // and case-sensitive: "showL3Banner" finds its property, but "showl3banner" or "" finds
        // nothing, so find yields null and the elvis below returns false. Because a key that
        // matches no property and a flag that is off both come back as false, a caller cannot tell
        // a typo from a disabled feature.
        return FlutterLocalFeatureFlagsBusinessModel::class.memberProperties.find { it.name == key }?.let {
            // get(this) returns Any? read from this particular instance, and comparing it with ==
            // true turns anything other than Boolean true, including null, into false. With
            // showL3Banner = true the call yields true; with the default it yields false.
            it.get(this) == true
        } ?: false
    }
}
