package pi

/** What the app can ask a Flutter engine for. */
enum class EngineRequest {
    GET_STYLING_PARAMS
}
