/*
 * Hosts the Flutter-rendered home screen and implements the callbacks Flutter makes into native
 * code: navigation, URL opening, page naming, tracking and cart count. onAttach creates
 * HomeViewModel and starts gender syncing, and onCreate then subscribes to page changes and
 * bottom-sheet requests, so homeViewModel must exist before those subscriptions. Subscriptions
 * have separate lifetimes: stopDisposables is disposed in onDestroy, and destroyDisposables is
 * cleared on pause and on view destruction, then refilled on resume. Fragment results for gender
 * changes and order pickup re-enter the screen through listeners registered in onCreate and
 * onViewCreated.
 */
package com.dorritor.ja.catalogue.view.mobile.home

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.catalogue.home.OrderAndPickParameter
import app.catalogue.home.OrderSelectionCallback
import app.catalogue.home.OrderStoreRestoreAction
import base.BaseFlutterFragment
import channel.FlutterEvent
import channel.PageId
import channel.PageState
import channel.ScreenType
import com.dorritor.ja.catalogue.ext.bopBottomSheetData
import com.dorritor.ja.catalogue.ext.requireAppCompatActivity
import com.dorritor.ja.catalogue.screen.common.FlutterCommonViewModel
import com.dorritor.usa.catalogue.R
import common.FeatureFlagsConfiguration
import common.MainTab
import common.UrlHandler
import config.ConfigData
import com.quamenix.data.Endpoint
import destination.HomeUrlDestination
import dialog.FlutterNavigationDialogFragment
import flutter.UrlOpener
import homescreen.ExternalUrlHandler
import homescreen.FlutterHomeListener
import homescreen.ForYouDeepLink
import homescreen.HomeBottomSheet
import homescreen.PickupInfoPopupListener
import com.dorritor.ja.catalogue.view.mobile.bopus.OrderNotifier
import ey.AppLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import javax.inject.Inject
import logging.EventLogger
import main.GenderUpdater
import main.HomeViewModel
import page.PageContext
import page.PageTracker
import popup.InfoPopup
import section.SectionType
import tracking.EventLabel
import tracking.StoreType
import tracking.TrackingEvent
import util.isNotNullOrEmpty

class FlutterHomeFragment : BaseFlutterFragment(),
    FlutterHomeListener {
    /**
     * Assigned in onAttach, which runs before onCreate, so every lifecycle method below can read
     * it.
     */
    lateinit var homeViewModel: HomeViewModel

    @Inject
    lateinit var featureFlagsConfiguration: FeatureFlagsConfiguration

    @Inject
    lateinit var endpoint: Endpoint

    var isHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The initial gender argument and later changeGender results go through the same parser,
        // so only values with a /foryou path segment have any effect.
        handleForYouDeepLink(arguments?.getString("initialGender"))
        setFragmentResultListener("changeGender") { _, bundle ->
            handleForYouDeepLink(bundle.getString("genderPosition"))
        }
        commonViewModel().setHomeMode(true)
        // Notify Flutter whenever the app returns to the foreground, until onDestroy removes it
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                commonViewModel().sendEvent(pageContext(), FlutterEvent.ENTER_FOREGROUND, null)
            }
        }.also { foregroundObserver = it })
        // An emission whose campaignCodes equal the previous one's is dropped, so a page with
        // unchanged codes is not set or tracked again.
        compositeDisposable.add(
            homeViewModel.currentPage
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged { previous, next -> previous.campaignCodes == next.campaignCodes }
                .subscribeBy(
                    onNext = {
                        mainViewModel().setCurrentPage(it)
                        mainViewModel().trackPage(it.pageId.value, it.campaignCodes, pageName = it.pageName)
                    }
                ))
        PageTracker.track(this, pageId, commonViewModel().session.userProperties())
        compositeDisposable.add(
            homeViewModel.showBottomSheetEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        if (bottomSheetFragment?.dialog?.isShowing != true) {
                            bottomSheetFragment = HomeBottomSheet()
                                .also { fragment ->
                                    fragment.show(childFragmentManager, "")
                                }
                        }
                    }
                ))
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopDisposables live until onDestroy, while destroyDisposables are cleared in onPause and
        // with the view in onDestroyView.
        stopDisposables.dispose()
        // ProcessLifecycleOwner outlives this fragment, so the observer is removed here; otherwise
        // foreground events would keep going to a destroyed screen.
        foregroundObserver?.let(ProcessLifecycleOwner.get().lifecycle::removeObserver)
    }

    /**
     * Kept only so onDestroy can remove the same observer instance that onCreate added.
     */
    private var foregroundObserver: DefaultLifecycleObserver? = null

    override fun openPersonalizedStore() {
        navigator().openStore(null, null, StoreType.PERSONALIZED_STORE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is created in onAttach with this fragment as its parent, so it is dismissed
        // along with the view, while the instance itself is kept.
        pickupInfoPopup?.dismiss()
        destroyDisposables.clear()
    }

    override fun onPause() {
        super.onPause()
        destroyDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // The cached current page is republished on each resume because the distinct subscription
        // in onCreate would skip a page whose campaign codes have not changed.
        homeViewModel.refresh()
        homeViewModel.currentPage.value?.also {
            mainViewModel().setCurrentPage(it)
        }
        // This subscription is made on every resume and is held in destroyDisposables, which is
        // cleared in onPause and in onDestroyView.
        mainViewModel().tabSelections
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    val isShowing = (requireActivity()
                        .supportFragmentManager
                        .findFragmentByTag("FlutterNavigationDialogFragment") as? FlutterNavigationDialogFragment)?.isVisible ?: false
                    // Track the Home tab click only while the navigation dialog is not showing.
                    if (it == MainTab.HOME && !isShowing) {
                        commonViewModel().sendEvent(pageContext(), FlutterEvent.HOME_TAB_CLICKED, null)
                    }
                })
                .let(destroyDisposables::add)
    }

    /**
     * Lazy because requireAppCompatActivity needs an attached activity and configData is
     * field-injected; every pageContext() call returns this same instance.
     */
    val homePageContext by lazy {
        PageContext(this, ScreenType.HOME, requireAppCompatActivity(), configData)
    }

    override fun pageContext(): PageContext {
        return homePageContext
    }

    val pageId: PageId = PageId.HOME

    @Inject
    lateinit var configData: ConfigData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setFragmentResultListener("showBopPopup", OrderStoreRestoreAction(this))
        setFragmentResultListener("showBopDetail", OrderSelectionCallback(this))

        // The showBopBottomSheet extra is removed from the intent only when the parsed data is
        // non-null.
        val bopData: OrderAndPickParameter? = activity?.intent?.bopBottomSheetData()
        bopData?.let {
            activity?.intent?.removeExtra("showBopBottomSheet")
        }
    }

    override fun onSectionAction(type: SectionType, sectionId: String?) {
        navigator().openSection(type, sectionId)
    }

    override fun setPageName(
        pageId: PageId,
        pageName: String?,
        genderCode: String?,
        familyCode: String?,
        categoryCode: String?,
        itemCode: String?,
        productCode: String?,
        subcategoryCode: String?,
        genderName: String?,
        familyName: String?,
        categoryName: String?,
        isPLP: Boolean?,
        hasPushNotification: Boolean?
    ) {
        val currentPage = homeViewModel.currentPage.value
        // The name falls back to the current page's name and then to an empty string, and all
        // other arguments are ignored. Example: a null pageName while the current page is named
        // Top publishes Page("Top").
        val name = pageName ?: currentPage?.pageName ?: ""
        homeViewModel.currentPage.onNext(PageState.Page(name))
    }

    override fun openUrl(
        url: String,
        isNative: Boolean,
        isHeaderShown: Boolean,
        isFooterShown: Boolean,
        productCode: String?
    ) {
        // When a cookie-sync URL is configured and the URL starts with it (case-sensitive, since
        // ignoreCase is false), no page opens; instead the session id is set as a cookie for the
        // API base URL.
        if (featureFlagsConfiguration.cookieSyncUrl().isNotNullOrEmpty() &&
            url.startsWith(featureFlagsConfiguration.cookieSyncUrl(), false)
        ) {
            commonViewModel().setCookie(endpoint.baseUrl(), "fr-app-session-id=${commonViewModel().session.sessionId()}")
            return
        }

        if (isNative) {
            navigator().openWebView(url, productCode, isHeaderShown, isFooterShown, false)
        } else {
            UrlOpener.open(url, Uri.parse(url), UrlHandler(
                ExternalUrlHandler(navigator(), requireActivity(), featureFlagsConfiguration, endpoint, productCode, 0)
            ))
        }
    }

    override fun openHomeUrl(url: String?, nextPageName: String?) {
        AppLogger.log("FlutterHomeFragment: $url, ${homeViewModel.isPersonalized}, ${homeViewModel.personalizedCategories}, $nextPageName")
        // A null or empty URL falls back to the personalized store, the same destination
        // openPersonalizedStore uses.
        if (url.isNotNullOrEmpty()) {
            navigator().navigate(
                HomeUrlDestination(
                    url,
                    nextPageName,
                    homeViewModel.personalizedCategories,
                    homeViewModel.isPersonalized
                )
            )
        } else {
            navigator().openStore(null, null, StoreType.PERSONALIZED_STORE)
        }
    }

    override fun getAnalyticsData(): Map<String, Any> {
        return commonViewModel().analyticsData()
    }

    override fun trackHomeScreen() {
        navigator().trackScreen("Home")
    }

    override fun trackEvent(
        category: String?,
        action: String?,
        label: EventLabel?
    ) {
        val eventTracker = homeViewModel.eventTracker
        // The timestamp is taken at call time, in milliseconds since the epoch.
        EventLogger.log(eventTracker, TrackingEvent(category, action, label, null, Date().time))
    }

    override fun observeCartCount() {
        // Each call adds another subscription and starts Flutter again, so calling this twice
        // would forward every cart count twice, each time under the key numberOfItem.
        compositeDisposable.add(commonViewModel().cartItemCount.subscribeBy(
            onNext = {
                commonViewModel().sendEvent(
                    pageContext(),
                    FlutterEvent.CART_ITEM_COUNT_DID_CHANGE,
                    mapOf("numberOfItem" to it)
                )
            }
        ))

        startFlutter(pageContext(), false, false)
    }

    override fun onReady() {
    }

    /**
     * Dismiss the bottom sheet if it is showing, then trigger the action.
     * @param action the action to be triggered
     */
    override fun dismissBottomSheetThen(action: () -> Unit) {
        // navigator().goBack() runs only on the dismiss path, after the action; when no sheet is
        // showing, only the action runs.
        if (bottomSheetFragment?.dialog?.isShowing == true) {
            bottomSheetFragment?.dismiss()
            action.invoke()
            navigator().goBack()
        } else {
            action.invoke()
        }
    }

    override fun initViewModel() {
        // Scoped to the activity, so fragments of the same activity that use this factory share
        // one common view model.
        setCommonViewModel(ViewModelProvider(requireActivity(), viewModelFactory())[FlutterCommonViewModel::class.java])
    }

    var pendingUrl: String? = null

    fun launchForUrl(deepLink: String?) {
        // The URL is stored before launching; resultLauncher was registered when the fragment was
        // constructed, as the Activity Result API requires.
        this.pendingUrl = deepLink
        navigator().launchForResult(resultLauncher)
    }

    fun handleForYouDeepLink(deepLinkValue: String?) {
        val forYouData = if (deepLinkValue != null) {
            // Example: "/foryou_women/new" yields the groups foryou and women, and "/foryou"
            // yields foryou and an empty second group; a value without /foryou yields no groups
            // and therefore null.
            val groups = Regex("/(foryou)_?([^/]*)").find(deepLinkValue)?.destructured?.toList() ?: emptyList()
            if (groups.size > 1) ForYouDeepLink(groups[0], groups[1]) else null
        } else {
            null
        }

        if (forYouData?.category == "foryou") {
            commonViewModel().sendEvent(pageContext(), FlutterEvent.SELECT_FOR_YOU_WHEN_DEEP_LINK, null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Scoped to this fragment, unlike the activity-scoped common view model.
        homeViewModel = ViewModelProvider(this, viewModelFactory())[HomeViewModel::class.java]

        // prepare and sync run on every attach. combineLatest passes GenderUpdater the latest pair
        // of genders and preferred gender whenever either source emits, and the subscription is
        // held in the view model's own disposables.
        homeViewModel.homeUseCase.let {
            it.prepare()
            it.sync()
            homeViewModel.compositeDisposable.add(
                Observable.combineLatest(it.observeGenders(), it.getPreferredGender().toObservable()) { t1, t2 -> t1 to t2 }
                    .subscribeBy(onNext = GenderUpdater(homeViewModel))
            )
        }

        // The null check keeps a single popup across repeated attaches.
        if (bopusEnabled && pickupInfoPopup == null) {
            pickupInfoPopup = InfoPopup(
                parent = this,
                hasActionButton = false,
                margin = 0,
                message = requireContext().getString(R.string.text_bopus_pickup_information_description),
                listener = PickupInfoPopupListener(this)
            )
        }
    }
    val bopusEnabled = false

    var pickupInfoPopup: InfoPopup? = null

    var stopDisposables = CompositeDisposable()
    /**
     * Registered at construction, because registration must happen before the fragment is created.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    val destroyDisposables = CompositeDisposable()
    var bottomSheetFragment: HomeBottomSheet? = null

    /** An order selection is being handled. */
    var orderPending = false

    /** Set while a pickup update waits for its order's detail to open the pickup screen. */
    var pendingOrderDetailUpdate = false

    /** The subscriptions of the selected order; replaced on each selection. */
    var bopDisposables = CompositeDisposable()

    /**
     * Created on first use, which requires an attached activity.
     */
    val orderNotifier by lazy { OrderNotifier(requireActivity()) }

    /** Loads the selected order's detail. */
    fun onOrderSelected(orderNo: String) {
        // Each call emits on orderNoRelay, even when the same order number repeats; the loading
        // itself happens in the relay's subscribers.
        homeViewModel.orderNoRelay.accept(orderNo)
    }
}
