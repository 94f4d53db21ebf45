package tracking

/** Which store screen to open. */
enum class StoreType {
    PERSONALIZED_STORE
}
