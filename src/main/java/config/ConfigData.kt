package config

/** The app's configuration for this region, handed to Flutter pages and engines. */
data class ConfigData(
    val region: String,
    val language: String,
    val genders: List<String>
)
