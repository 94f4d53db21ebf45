package flutter

import android.net.Uri
import common.UrlHandler

/** Opens a URL from a Flutter page, parsed as [uri], through a handler. */
object UrlOpener {
    fun open(url: String, uri: Uri, handler: UrlHandler) {
        handler.handle(uri)
    }
}
