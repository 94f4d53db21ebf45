/*
 * Waits for the fragment transaction at a given position to finish, then clears the navigator's
 * transaction listener and runs the callback; start events and other positions are ignored.
 */
package app.catalogue.home

import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import jk.FragmentNavigator

internal class TransactionCallback(
    private val position: Int,
    private val activity: HomeActivity,
    private val callback: () -> Unit
) : FragmentNavigator.TransactionListener {
    override fun onTransactionStarted(transactionType: FragmentNavigator.TransactionType) {}

    override fun onTransactionFinished(position: Int) {
        if (position == this.position) {
            activity.fragmentNavigator().transactionListener = null
            callback.invoke()
        }
    }
}
