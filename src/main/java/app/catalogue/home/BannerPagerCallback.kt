/*
 * Contract for reporting banner pager scroll offsets and their release.
 */
package app.catalogue.home

interface BannerPagerCallback {
    fun onPageScrolled(position: Int, pageMargin: Int)
    fun onPageRelease()
}
