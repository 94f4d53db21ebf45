package flutter

import android.net.Uri
import common.UrlHandler

/** Opens a URL from a Flutter page through a handler; [source] names where it came from. */
object UrlOpener {
    fun open(url: String, source: String, handler: UrlHandler) {
        handler.handle(Uri.parse(url))
    }
}
