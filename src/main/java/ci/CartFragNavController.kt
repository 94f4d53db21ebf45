package ci

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The app's fragment navigation for one container: each root fragment starts a tab, the first tab is shown, and
 * fragments added to the fragment manager's back stack above a root are popped one at a time.
 */
class CartFragNavController(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) {
    /** Must be set before [initialize]. */
    var rootFragments: List<Fragment> = emptyList()
        @JvmName("assignRootFragments") set

    var currentTab = 0
        private set

    val defaultTransactionOptions = TransactionOptions()
    val fragNavPopController = PopController()
    val backHandler = BackHandler()

    val currentFrag: Fragment?
        get() = fragmentManager.findFragmentById(containerId)

    fun setRootFragments(fragments: List<Fragment>) {
        rootFragments = fragments
    }

    fun startTab(fragments: List<Fragment>) = setRootFragments(fragments)

    /** Shows the first root, or after a restart keeps what the fragment manager restored. */
    fun initialize(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(KEY_CURRENT_TAB, 0)
        } else if (rootFragments.isNotEmpty()) {
            fragmentManager.beginTransaction().replace(containerId, rootFragments[currentTab]).commitNow()
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_TAB, currentTab)
    }

    fun isRootFragment(): Boolean = fragmentManager.backStackEntryCount == 0

    /** Pops the fragment above the current root; false when there is none or the state is already saved. */
    fun popFragment(options: TransactionOptions): Boolean {
        if (isRootFragment() || (fragmentManager.isStateSaved && !options.allowStateLoss)) return false
        return fragmentManager.popBackStackImmediate()
    }

    class TransactionOptions(val allowStateLoss: Boolean = false)

    inner class PopController {
        fun tryPopFragment(options: TransactionOptions): Boolean = popFragment(options)
    }

    inner class BackHandler {
        fun popFragment(tab: Int): Boolean = tab == currentTab && popFragment(defaultTransactionOptions)
    }

    private companion object {
        const val KEY_CURRENT_TAB = "cart_frag_nav_controller_current_tab"
    }
}
