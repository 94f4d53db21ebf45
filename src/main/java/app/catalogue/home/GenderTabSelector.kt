package app.catalogue.home

import com.google.android.material.tabs.TabLayout

internal class GenderTabSelector(
    responderContainer: TabLayout,
    val owner: HomeFragment,
    private val selectedTabText: String
) : Runnable {
    override fun run() {
        // Does nothing when no category matches the text.
        val category = owner.findGenderCategory(selectedTabText)
            ?: return
        val selectedTabName = category.name ?: ""
        val genderTab = owner.binding.genderTab
        // Scans from the last tab and stops at the first label equal to the name, ignoring case.
        for (i in (genderTab.tabCount - 1) downTo 0) {
            val tempTab = genderTab.getTabAt(i)
            val label = tempTab?.text
            if (label != null && label.toString().equals(selectedTabName, ignoreCase = true)) {
                owner.binding.genderTab.selectTab(tempTab, true)
                return
            }
        }
    }
}
