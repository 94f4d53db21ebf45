/*
 * Lambda that cancels the countdown timer shared by all banner items.
 */
package app.catalogue.home

class BannerTimerCanceller(private val owner: MediaBannerItem) : () -> Unit {
    override fun invoke() {
        MediaBannerItem.countDownTimer?.cancel()
    }
}
