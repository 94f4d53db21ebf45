package common

import android.net.Uri
import homescreen.ExternalUrlHandler

/** Handles a URL opened from a Flutter page. */
class UrlHandler(private val externalUrlHandler: ExternalUrlHandler) {
    fun handle(uri: Uri) = externalUrlHandler.handle(uri)
}
