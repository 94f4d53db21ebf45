package section

/** Sections of the home page whose action opens a screen of the app. */
enum class SectionType {
    STORE,
    CART
}
