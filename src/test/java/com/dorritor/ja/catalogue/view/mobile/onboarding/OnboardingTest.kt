/*
 * Drives the onboarding screens under Robolectric and checks what a user sees: page counts,
 * toolbar titles, which panels each button shows or hides, where taps lead and when the activity
 * finishes. Every test builds a fresh activity through a Robolectric controller and then pumps the
 * paused main looper by hand. Each click is followed by an idle, or by a longer timed idle, before
 * its effect is asserted. The snackbar helper searches the live view tree instead of keeping a
 * reference. In the first test a global notifier feeds the progress flag, which the activity is
 * expected to raise on setup and lower on destroy.
 */
package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import cf.OnboardingProgressNotifier
import com.dorritor.ja.catalogue.view.mobile.cart.CartActivity
import com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore.PersonalizedStoreActivity
import com.dorritor.usa.catalogue.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter rather than a stored value, so each use asks Robolectric for the shadow of
     * the main looper instead of one captured when the test class was built.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Lets debounced clicks through and the double-click window pass. */
    private fun settle() = looper.idleFor(Duration.ofMillis(600))

    /**
     * Searches depth-first from the window's decor view for the first SnackbarContentLayout and
     * reads its message text. It returns null when no snackbar is attached, which is what the
     * negative assertions rely on.
     */
    private fun snackbarText(activity: Activity): String? {
        fun find(view: View): SnackbarContentLayout? = view as? SnackbarContentLayout
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)?.messageView?.text?.toString()
    }

    @Test
    fun onboardingLoadsItsPagesAndItsButtonsToggleItsViews() {
        var progress = false
        // The subscriber keeps only the latest emitted value, so later assertions see whether the
        // activity last reported true or false.
        OnboardingProgressNotifier.getInstance().observe().subscribe { progress = it }
        val controller = Robolectric.buildActivity(
            OnboardingActivity::class.java,
            Intent(app, OnboardingActivity::class.java).putExtra("is_onboarding_completed", false)
        ).setup()
        val onboarding = controller.get()
        val binding = onboarding.binding
        // Setup alone is expected to build three pages and to have pushed true into the notifier.
        assertEquals(3, binding.pager.adapter!!.count)
        assertTrue(progress)

        binding.termOfUseButton.performClick()
        looper.idle()
        assertEquals(View.VISIBLE, binding.termOfUseService.termOfUseLayout.visibility)
        assertEquals(View.GONE, binding.privacyPolicyService.privacyPolicyLayout.visibility)

        // Waits out the double-click window left by the terms-of-use tap, so the next click is not
        // dropped as a repeat.
        settle()
        binding.confirmEmailButton.performClick()
        looper.idle()
        // Right after the click the layout is hidden, and it is back only after the timed idle, so
        // these two assertions check a delayed re-show.
        assertEquals(View.GONE, binding.confirmRegisterEmailLayout.visibility)
        settle()
        assertEquals(View.VISIBLE, binding.confirmRegisterEmailLayout.visibility)
        binding.guestSignInButton.performClick()
        looper.idle()
        assertEquals(View.GONE, binding.confirmRegisterEmailLayout.visibility)

        // Destroying the activity must push false, which ends the true sent at setup.
        controller.pause().stop().destroy()
        assertFalse(progress)
    }

    @Test
    fun recreatedOnboardingsLeaveTheOldScreenAlone() {
        val onboardingController = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val oldScrollView = onboardingController.get().binding.scrollViewOnBoarding
        // Recreate replaces the activity. When the new view model asks to scroll to a field, the
        // old binding's scroll view must stay untouched.
        val onboarding = onboardingController.recreate().get()
        onboarding.viewModel.scrollViewObservable.set(onboarding.binding.confirmRegisterEmailLayout)
        assertNull(oldScrollView.focusedChild)

        val controller = Robolectric.buildActivity(NewOnboardingActivity::class.java).setup()
        val old = controller.get()
        // Does the same check for the other activity: a user action sent through the recreated
        // instance's view model must finish that instance only, not the one captured before
        // recreate.
        controller.recreate().get().getViewModel().clickUserAction.accept(Unit)
        looper.idle()
        assertFalse(old.isFinishing)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun onlyASuccessfulLoginResultShowsTheLoginSnackbar() {
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val onboarding = controller.get()
        fun result(requestCode: Int, resultCode: Int) {
            // Encodes the request and result codes into an extra. For request 12 with RESULT_OK
            // (-1) the extra is 119, and for 11 with RESULT_CANCELED (0) it is 110.
            val request = Intent(app, Activity::class.java).putExtra("request", requestCode * 10 + resultCode)
            onboarding.startActivityForResult(request, requestCode)
            shadowOf(onboarding).receiveResult(request, resultCode, null)
            looper.idle()
        }
        // Neither an OK result for another request code nor a cancelled result for code 11 may
        // show a snackbar.
        result(12, Activity.RESULT_OK)
        result(11, Activity.RESULT_CANCELED)
        assertNull(snackbarText(onboarding))
        // Only request code 11 with RESULT_OK is expected to show the login-complete message.
        result(11, Activity.RESULT_OK)
        assertEquals(app.getString(R.string.text_login_complete), snackbarText(onboarding))
    }

    @Test
    fun newOnboardingPagesTitleBackSelectionAndUserAction() {
        val onboarding = Robolectric.buildActivity(NewOnboardingActivity::class.java).setup().get()
        val pager = onboarding.binding.viewPager
        assertEquals(3, pager.adapter!!.count)
        // The title is the position plus one over the page count. Moving the pager to index 1 must
        // change it to "2 / 3" without a looper idle.
        assertEquals("1 / 3", onboarding.supportActionBar!!.title)
        pager.currentItem = 1
        assertEquals("2 / 3", onboarding.supportActionBar!!.title)

        // On any page past the first, back moves to the previous page instead of finishing.
        onboarding.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertFalse(onboarding.isFinishing)

        // Selecting the CART item is expected to start CartActivity once the debounce window has
        // passed.
        onboarding.getViewModel().selectItem(rk.NewOnboarding.CART)
        settle()
        assertEquals(CartActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)

        // Back pressed on page 0 finishes the activity.
        onboarding.onBackPressed()
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun aTappedPageStartsItsScreenAndTheUserActionButtonCloses() {
        val onboarding = Robolectric.buildActivity(NewOnboardingActivity::class.java).setup().get()
        onboarding.binding.viewPager.currentItem = 1
        looper.idle()
        // After the idle has laid out the pager, child index 1 is taken as the page at position 1.
        // Tapping it should open the personalized store screen.
        onboarding.binding.viewPager.getChildAt(1).performClick()
        settle()
        assertEquals(PersonalizedStoreActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        onboarding.binding.userActionButton.performClick()
        looper.idle()
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun aSkippedOnboardingsTitleCountsThePagesItsPagerShows() {
        val intent = Intent(app, NewOnboardingActivity::class.java).putExtra("is_skipped_onboarding", true)
        val onboarding = Robolectric.buildActivity(NewOnboardingActivity::class.java, intent).setup().get()
        // The skipped variant shows one page and an empty title instead of a position counter.
        assertEquals(1, onboarding.binding.viewPager.adapter!!.count)
        assertEquals("", onboarding.supportActionBar!!.title)
    }
}
