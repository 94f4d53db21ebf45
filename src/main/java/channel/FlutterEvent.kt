package channel

/** Events the app sends to a Flutter page; the engine receives them by name. */
enum class FlutterEvent {
    ENTER_FOREGROUND,
    HOME_TAB_CLICKED,
    CART_ITEM_COUNT_DID_CHANGE,
    SELECT_FOR_YOU_WHEN_DEEP_LINK
}
