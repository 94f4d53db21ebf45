package em

import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/** Lets one click through, then none until [WINDOW_MS] have passed since it. */
class DoubleClickPreventer @Inject constructor() {
    @Volatile
    private var lastAccepted: Long? = null

    /** Starts with clicks allowed; disposing it (with the screen) allows them again. */
    fun setup(): Disposable {
        lastAccepted = null
        return Disposables.fromAction { lastAccepted = null }
    }

    fun tryClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = lastAccepted
        if (last != null && now - last < WINDOW_MS) return false
        lastAccepted = now
        return true
    }

    companion object {
        const val WINDOW_MS = 500L
    }
}

fun <T> Observable<T>.filterClick(preventer: DoubleClickPreventer): Observable<T> = filter { preventer.tryClick() }
