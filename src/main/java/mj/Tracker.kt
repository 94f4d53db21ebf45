package mj

import com.dorritor.ja.catalogue.screen.common.Session

/** The screen path analytics reports, and the session it belongs to. */
class Tracker(private val session: Session) {
    var screenPath: String? = null
        private set

    fun setScreenPath(path: String?) {
        screenPath = path
    }

    fun getSessionId(): String = session.sessionId()
}
