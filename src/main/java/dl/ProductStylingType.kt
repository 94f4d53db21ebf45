package dl

import java.io.Serializable

/** The kind of a styling, by the value the styling pages know it by. */
enum class ProductStylingType(val value: String) : Serializable {
    STYLE_HINT("stylehint"),
    OFFICIAL("official")
}
