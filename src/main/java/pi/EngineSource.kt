package pi

/** The feature an engine runs. */
enum class EngineSource {
    STYLING
}
