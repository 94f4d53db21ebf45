/*
 * Checks the product and styling screens under Robolectric. The product activity must turn its
 * intent extras into the arguments of its root fragment and must react to a downloaded in-app
 * update. The styling activity must message its embedded engine and close that engine with its own
 * lifecycle. Product intents come from one helper, so every test passes the same colour code and
 * image size and only the product id varies.
 */
package com.dorritor.ja.catalogue.view.mobile.product

import android.content.Intent
import android.os.Looper
import cf.AppUpdateNotifier
import com.dorritor.ja.catalogue.ext.RequestSize
import com.dorritor.ja.catalogue.view.mobile.product.styling.StylingDetailActivity
import com.dorritor.usa.catalogue.R
import com.google.android.play.core.install.model.InstallStatus
import dl.ProductStylingType
import hn.ProductFragment
import mj.FlutterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class ProductAndStylingTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Every product intent carries colour code "09" and a 300 by 400 RequestSize. The first test
     * expects to find both values again in the fragment arguments.
     */
    private fun productIntent(productId: String) = Intent(app, ProductActivity::class.java).putExtra("productId", productId)
        .putExtra("productColorDisplayCode", "09").putExtra("requestSize", RequestSize(300, 400))

    @Test
    fun productShowsTheUseCasesRootWithTheIntentsProductAndUpCloses() {
        // Two activities with different ids show that each root fragment gets its own intent's id,
        // not a shared one.
        val products = listOf("E-448812", "E-300017").map {
            Robolectric.buildActivity(ProductActivity::class.java, productIntent(it)).setup().get()
        }
        val roots = products.map { it.fragNavController!!.currentFrag as ProductFragment }.map { it.requireArguments() }
        assertEquals(listOf("E-448812", "E-300017"), roots.map { it.getString("productId") })
        // The colour and size extras arrive under new keys, colorDisplayCode and
        // sharedElementImageSize, next to a fixed route argument.
        assertEquals("/us/en/product", roots[0].getString(FlutterViewModel.ARG_ROUTE))
        assertEquals("09", roots[0].getString("colorDisplayCode"))
        assertEquals(RequestSize(300, 400), roots[0].getSerializable("sharedElementImageSize"))
        val product = products[0]
        // The home (up) item is expected to be consumed and to finish the activity.
        assertTrue(product.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(product.isFinishing)
    }

    @Test
    fun aDownloadedFlexibleUpdateShowsItsSnackbarAndCallsOnComplete() {
        val product = Robolectric.buildActivity(ProductActivity::class.java, productIntent("P1"))
            .setup().get()
        // Idles before subscribing, so work posted during setup has already run.
        shadowOf(Looper.getMainLooper()).idle()
        var completed = false
        AppUpdateNotifier.getInstance().observe().subscribe { completed = it }
        assertFalse(completed)
        // Imitates the Play Core install-status broadcast for this package with status DOWNLOADED.
        // It is only delivered on the next looper idle.
        app.sendBroadcast(
            Intent("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
                .setPackage(app.packageName)
                .putExtra("install.status", InstallStatus.DOWNLOADED)
                .putExtra("package.name", app.packageName)
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(completed)
        // Receiving the broadcast is expected to make the notifier emit true and to show the
        // update helper's snackbar.
        assertTrue(product.flexibleUpdateHelper.updateSnackbar.isShown)
    }

    @Test
    fun stylingAsksItsEngineForTheStyleAndClosesItOnDestroy() {
        val intent = Intent(app, StylingDetailActivity::class.java)
            .putExtra("styleId", "S9")
            .putExtra("styleType", ProductStylingType.STYLE_HINT)
        val controller = Robolectric.buildActivity(StylingDetailActivity::class.java, intent).setup()
        val styling = controller.get()
        // The engine's last recorded message should be a styling-parameter request carrying the
        // style id and the STYLE_HINT type, which is sent as "stylehint".
        val engine = styling.provideFlutterEngine(styling)!!
        assertEquals("GET_STYLING_PARAMS" to listOf("S9", "stylehint"), engine.sentMessages.last())
        // With no stored session the session id is empty, while the platform header has a fixed
        // value.
        assertEquals("", styling.getSessionId())
        assertEquals("Android-mobile", styling.getHeaders()["Fr-App-Platform"])

        styling.setScreenPath("/styling/S9")
        assertEquals("/styling/S9", styling.commonViewModel.tracker.screenPath)
        // Opening a web page is expected to start an activity whose data string is the address
        // that was passed in.
        styling.openWebPage("Look", "https://shop.example/look", null)
        assertEquals("https://shop.example/look", shadowOf(styling).nextStartedActivity.dataString)

        // Destroying the activity must also destroy the engine obtained above.
        controller.pause().stop().destroy()
        assertTrue(engine.isDestroyed)
    }
}
