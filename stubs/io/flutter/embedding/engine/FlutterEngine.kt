// Stand-in for the Flutter engine, which these machines lack: it runs no Dart code and records what the app sends it.
package io.flutter.embedding.engine

import android.content.Context

class FlutterEngine(context: Context) {
    /** Every message the app sent, as (method, arguments), oldest first. */
    val sentMessages = mutableListOf<Pair<String, Any?>>()

    var isDestroyed = false
        private set

    fun send(method: String, arguments: Any?) {
        check(!isDestroyed) { "engine destroyed" }
        sentMessages += method to arguments
    }

    fun destroy() {
        isDestroyed = true
    }
}
