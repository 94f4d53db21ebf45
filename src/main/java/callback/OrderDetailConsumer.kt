package callback

import io.reactivex.functions.Consumer

/** Hands each value to [callback]; [id] tells the home's consumers apart in logs. */
class OrderDetailConsumer<T>(private val callback: (T) -> Unit, val id: Int) : Consumer<T> {
    override fun accept(value: T) = callback(value)
}
