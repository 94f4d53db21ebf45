/*
 * Owns one FlutterEngine made from the context, starts it with an initialize message built from
 * the source, configuration and view, and forwards requests to it by enum name; close destroys
 * that engine.
 */
package ri

import android.content.Context
import config.ConfigData
import io.flutter.embedding.engine.FlutterEngine
import pi.EngineRequest
import pi.EngineSource

/** A Flutter engine that runs one feature for a [StylingView]. */
class StylingEngine(
    context: Context,
    private val source: EngineSource,
    private val view: StylingView,
    private val configData: ConfigData
) {
    val flutterEngine = FlutterEngine(context)

    /** Starts the feature with the configuration and the view's session. */
    fun initialize() {
        // The session id and headers are read from the view at the moment initialize runs, and the
        // source goes out as its enum name, e.g. STYLING.
        flutterEngine.send(
            "initialize",
            mapOf(
                "source" to source.name,
                "region" to configData.region,
                "language" to configData.language,
                "sessionId" to view.getSessionId(),
                "headers" to view.getHeaders()
            )
        )
    }

    fun request(request: EngineRequest, arguments: List<Any?>, callback: ((Any?) -> Unit)?) {
        // The request travels as its enum name, e.g. GET_STYLING_PARAMS, with the argument list as
        // the payload.
        flutterEngine.send(request.name, arguments)
    }

    companion object {
        /**
         * Destroys the wrapped engine, so the StylingEngine must not send anything after this
         * call.
         */
        fun close(engine: StylingEngine) {
            engine.flutterEngine.destroy()
        }
    }
}
