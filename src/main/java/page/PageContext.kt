package page

import androidx.appcompat.app.AppCompatActivity
import channel.ScreenType
import config.ConfigData
import io.flutter.embedding.android.FlutterFragment

/** Where a Flutter page runs: its fragment (and so its engine), screen, activity and the app's configuration. */
class PageContext(
    val fragment: FlutterFragment,
    val screenType: ScreenType,
    val activity: AppCompatActivity,
    val configData: ConfigData
) {
    /** Sends a message to the page's engine; nothing is sent before the engine exists. */
    fun send(method: String, arguments: Any?) {
        fragment.flutterEngine?.send(method, arguments)
    }
}
