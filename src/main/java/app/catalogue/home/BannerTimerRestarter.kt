/*
 * Lambda that restarts the owning banner item's auto-play countdown.
 */
package app.catalogue.home

class BannerTimerRestarter(private val owner: MediaBannerItem) : () -> Unit {
    override fun invoke() {
        owner.startCountDown()
    }
}
