/*
 * Defines three onboarding pages in the order CONSENT, STORES, CART. Each page pairs a title
 * string resource with the activity class that a tap on it opens.
 */
package rk

import android.app.Activity
import com.dorritor.ja.catalogue.view.mobile.cart.CartActivity
import com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore.PersonalizedStoreActivity
import com.dorritor.ja.catalogue.view.mobile.startupconsent.StartupConsentActivity
import com.dorritor.usa.catalogue.R

/** The pages of the new onboarding, each leading to the screen it presents. */
enum class NewOnboarding(val titleRes: Int, val screen: Class<out Activity>) {
    CONSENT(R.string.text_new_onboarding_consent, StartupConsentActivity::class.java),
    STORES(R.string.text_new_onboarding_stores, PersonalizedStoreActivity::class.java),
    CART(R.string.text_new_onboarding_cart, CartActivity::class.java);

    companion object {
        /**
         * values() keeps declaration order, so NewOnboardingUseCase's takeLast(1) gives CART;
         * reordering the entries changes which page a skipping user sees.
         */
        val allNewOnboardings = values().toList()
    }
}
