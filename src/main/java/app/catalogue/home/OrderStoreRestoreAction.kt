package app.catalogue.home

import android.os.Bundle
import com.dorritor.ja.catalogue.view.mobile.home.FlutterHomeFragment

class OrderStoreRestoreAction(private val homeFragment: FlutterHomeFragment) :
    Function2<String, Bundle, Unit> {

    /**
     * getString returns null for a missing key, so absent entries do not throw.
     */
    override fun invoke(requestKey: String, bundle: Bundle) {
        // The values are read from the result but not used further
        val storeName = bundle.getString("storeName")
        val orderNo = bundle.getString("orderNo")
    }
}
