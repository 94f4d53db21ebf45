package cf

/** Whether an update of the app has been downloaded and waits for a restart. */
class AppUpdateNotifier private constructor() : BooleanNotifier() {
    companion object {
        private val instance = AppUpdateNotifier()

        @JvmStatic
        fun getInstance(): AppUpdateNotifier = instance
    }
}
