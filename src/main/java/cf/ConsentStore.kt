/*
 * A single shared instance holds one flag, starting false, written with setValue and read with
 * getValue from any thread.
 */
package cf

/** Whether the startup consent screen is showing. */
class ConsentStore private constructor() {
    @Volatile
    private var value = false

    fun setValue(value: Boolean) {
        this.value = value
    }

    fun getValue(): Boolean = value

    companion object {
        private val instance = ConsentStore()

        @JvmStatic
        fun getInstance(): ConsentStore = instance
    }
}
