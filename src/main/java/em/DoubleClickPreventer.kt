package em

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** Lets one click through, then none until [WINDOW_MS] have passed without another accepted click. */
class DoubleClickPreventer @Inject constructor() {
    private val accepted = PublishRelay.create<Unit>()

    @Volatile
    private var locked = false

    /** Unlocks clicks after each window; dispose it with the screen. */
    fun setup(): Disposable = accepted.debounce(WINDOW_MS, TimeUnit.MILLISECONDS).subscribe { locked = false }

    fun tryClick(): Boolean {
        if (locked) return false
        locked = true
        accepted.accept(Unit)
        return true
    }

    companion object {
        const val WINDOW_MS = 500L
    }
}

fun <T> Observable<T>.filterClick(preventer: DoubleClickPreventer): Observable<T> = filter { preventer.tryClick() }
