package cf

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/** Publishes an app-wide on/off state to whoever observes it; starts off. */
open class BooleanNotifier {
    private val relay = BehaviorRelay.createDefault(false)

    fun publish(value: Boolean) = relay.accept(value)

    fun observe(): Observable<Boolean> = relay
}
