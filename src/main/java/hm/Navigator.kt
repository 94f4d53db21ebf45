/*
 * Starts the app's screens from the host activity: the personalized store and cart by explicit
 * intent, onboarding through a result launcher, and URLs by an ACTION_VIEW intent that the system
 * resolves. openSection, navigateToWebView and navigate all end in openStore or openWebView;
 * navigateToWebView and navigate open nothing for a null URL. It also logs screen views and passes
 * back presses to the activity.
 */
package hm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.dorritor.ja.catalogue.view.mobile.cart.CartActivity
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingActivity
import com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore.PersonalizedStoreActivity
import destination.HomeUrlDestination
import javax.inject.Inject
import oi.FirebaseAnalyticsManager
import section.SectionType
import tracking.StoreType

/** Opens the app's screens from [activity]; a page with no screen of its own goes to the system. */
class Navigator @Inject constructor(private val activity: Activity) {

    fun openStore(storeId: String?, gender: String?, type: StoreType) {
        when (type) {
            // The store id and gender go as the store_id and selected_gender extras; openSection
            // passes a null gender.
            StoreType.PERSONALIZED_STORE -> activity.startActivity(
                Intent(activity, PersonalizedStoreActivity::class.java)
                    .putExtra("store_id", storeId)
                    .putExtra("selected_gender", gender)
            )
        }
    }

    fun openSection(type: SectionType, sectionId: String?) {
        when (type) {
            // A store section opens the personalized store with the section id as its store id.
            SectionType.STORE -> openStore(sectionId, null, StoreType.PERSONALIZED_STORE)
            SectionType.CART -> activity.startActivity(Intent(activity, CartActivity::class.java))
        }
    }

    fun openWebView(url: String, productCode: String?, isHeaderShown: Boolean, isFooterShown: Boolean, isModal: Boolean) {
        // If no app on the device handles the URL, startActivity throws ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun navigateToWebView(title: String?, url: String?, thumbnailUrl: String?) {
        if (url != null) openWebView(url, null, true, true, false)
    }

    fun navigate(destination: HomeUrlDestination) {
        destination.url?.let { openWebView(it, null, true, true, false) }
    }

    fun trackScreen(screenName: String) {
        // Builds a new FirebaseAnalyticsManager for each call from the activity's application.
        FirebaseAnalyticsManager(activity.application).trackScreen(screenName)
    }

    fun goBack() {
        activity.onBackPressed()
    }

    /** Starts onboarding, where the user signs in, for a result. */
    fun launchForResult(launcher: ActivityResultLauncher<Intent>) {
        // The result arrives at the callback the launcher was registered with.
        launcher.launch(Intent(activity, OnboardingActivity::class.java))
    }
}
