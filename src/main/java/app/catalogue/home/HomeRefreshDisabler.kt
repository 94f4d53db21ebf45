/*
 * Lambda that turns off refresh through the home fragment's view model.
 */
package app.catalogue.home

internal class HomeRefreshDisabler(private val owner: HomeFragment) : () -> Unit {
    override fun invoke() {
        owner.viewModel.setRefreshEnabled(false)
    }
}
