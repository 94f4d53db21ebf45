package base

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dorritor.ja.catalogue.screen.common.FlutterCommonViewModel
import dagger.android.support.AndroidSupportInjection
import hm.Navigator
import io.flutter.embedding.android.FlutterFragment
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import main.MainViewModel
import page.PageContext

/** A Flutter page of the app: injected, with its screen's view models, a navigator and a way to start Flutter. */
abstract class BaseFlutterFragment : FlutterFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val compositeDisposable = CompositeDisposable()

    private lateinit var commonViewModel: FlutterCommonViewModel

    fun viewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    fun commonViewModel(): FlutterCommonViewModel = commonViewModel

    fun setCommonViewModel(viewModel: FlutterCommonViewModel) {
        commonViewModel = viewModel
    }

    fun mainViewModel(): MainViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[MainViewModel::class.java]

    fun navigator(): Navigator = Navigator(requireActivity())

    /** Sets the common view model; runs once the fragment is injected. */
    abstract fun initViewModel()

    abstract fun pageContext(): PageContext

    /** Opens the page's Flutter screen, with or without the app's header and footer. */
    fun startFlutter(pageContext: PageContext, isHeaderShown: Boolean, isFooterShown: Boolean) {
        pageContext.send(
            "start",
            mapOf(
                "screen" to pageContext.screenType.name,
                "region" to pageContext.configData.region,
                "language" to pageContext.configData.language,
                "isHeaderShown" to isHeaderShown,
                "isFooterShown" to isFooterShown
            )
        )
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        initViewModel()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
