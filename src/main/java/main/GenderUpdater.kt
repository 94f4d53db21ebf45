package main

/** Takes the genders and the preferred one into the home: a preferred gender personalizes it. */
class GenderUpdater(private val homeViewModel: HomeViewModel) : (Pair<List<String>, String>) -> Unit {
    override fun invoke(genders: Pair<List<String>, String>) {
        homeViewModel.personalizedCategories = genders.first
        homeViewModel.isPersonalized = genders.second.isNotEmpty()
    }
}
