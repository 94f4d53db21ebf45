/*
 * Checks that fromFeatureFlagConfiguration keeps the discount and top-seller flags and turns
 * showAllStylings into its inverse, showStylingOnlyStyleHint, and that getLocalFeatureFlag finds
 * flags only by their exact name.
 */
package com.dorritor.ja.catalogue.screen.common.businessmodel

import common.FeatureFlagsConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FlutterLocalFeatureFlagsBusinessModelTest {
    @Test
    fun flagsComeFromTheConfigurationAndAreLookedUpByName() {
        val configuration = FeatureFlagsConfiguration(
            lengthFeelingIsAvailable = true,
            priceHasDiscountFlag = true,
            isTopSellerEnabled = true,
            showAllStylings = false
        )
        // showAllStylings is false here, so the hint in the expected model is true.
        val flags = FlutterLocalFeatureFlagsBusinessModel.fromFeatureFlagConfiguration(configuration)
        assertEquals(
            FlutterLocalFeatureFlagsBusinessModel(priceHasDiscountFlag = true, isTopSellerEnabled = true, showStylingOnlyStyleHint = true),
            flags
        )
        assertTrue(flags.getLocalFeatureFlag("priceHasDiscountFlag"))
        // lengthFeelingIsAvailable was true in the configuration yet reads false through the
        // lookup.
        assertFalse(flags.getLocalFeatureFlag("lengthFeelingIsAvailable"))
        // The lookup is case-sensitive, and an unknown name reads false instead of failing.
        assertFalse(flags.getLocalFeatureFlag("PriceHasDiscountFlag"))
        assertFalse(flags.getLocalFeatureFlag("noSuchFlag"))
        // With showAllStylings true and every other setting left at its default, the hint comes
        // out false.
        assertFalse(
            FlutterLocalFeatureFlagsBusinessModel.fromFeatureFlagConfiguration(FeatureFlagsConfiguration(showAllStylings = true))
                .showStylingOnlyStyleHint
        )
    }
}
