package homescreen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.quamenix.data.Endpoint
import common.FeatureFlagsConfiguration
import hm.Navigator

/** Hands a URL the app has no screen for to the system. */
class ExternalUrlHandler(
    navigator: Navigator,
    private val activity: Activity,
    featureFlagsConfiguration: FeatureFlagsConfiguration,
    endpoint: Endpoint,
    productCode: String?,
    requestCode: Int
) {
    fun handle(uri: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
