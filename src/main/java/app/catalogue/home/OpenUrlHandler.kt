/*
 * On each link event, whose content is unused, builds a UrlNavigationTask from the activity's
 * navigator, feature flags, endpoint and API parameter plus the current query string. It hands
 * that task, with urlRef's value, to a UrlHandler.
 */
package app.catalogue.home

import android.net.Uri
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import dm.SharedViewModel
import fo.LinkEvent
import go.UrlHandler
import vt.BaseLambda
import vt.Reference

internal class OpenUrlHandler(
    private val activity: HomeActivity,
    private val viewModel: SharedViewModel,
    private val urlRef: Reference<Uri>
) : BaseLambda(1), Function1<LinkEvent, Unit> {
    override fun invoke(event: LinkEvent) {
        val context = activity.navigator()
        val networkProfileLazy = activity.featureFlagsConfiguration
        val queryString = viewModel.settings.current().queryString
        val interceptor = activity.apiParameter
        val host = activity.endpoint
        val requestFactory = UrlNavigationTask(context, activity, networkProfileLazy, queryString, interceptor, host, null)
        val value = UrlHandler(requestFactory)
        // urlRef is read at call time; null becomes Uri.EMPTY.
        value.handle(urlRef.value ?: Uri.EMPTY)
    }
}
