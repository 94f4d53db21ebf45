package mj

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import hn.ProductFragment
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import javax.inject.Inject

/** Gives a screen its Flutter root: [useCase] finds the route, [createRootFragment] the fragment that shows it. */
class FlutterViewModel @Inject constructor(val useCase: FlutterPageUseCase) : ViewModel() {
    fun createRootFragment(route: String): Fragment =
        FlutterFragment.NewEngineFragmentBuilder(ProductFragment::class.java)
            .renderMode(RenderMode.texture)
            .build<ProductFragment>()
            .apply { requireArguments().putString(ARG_ROUTE, route) }

    companion object {
        const val ARG_ROUTE = "route"
    }
}
