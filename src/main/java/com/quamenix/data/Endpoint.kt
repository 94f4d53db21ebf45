package com.quamenix.data

/** The server the app talks to: its brand [code], its country, its stage and its base URL. */
sealed class Endpoint(val code: String, private val country: String, private val baseUrl: String) {
    fun getCountry(): String = country

    fun baseUrl(): String = baseUrl

    class Production(code: String, country: String, baseUrl: String = "") : Endpoint(code, country, baseUrl)
    class ProductionCanary(code: String, country: String, baseUrl: String = "") : Endpoint(code, country, baseUrl)
    class Staging(code: String, country: String, baseUrl: String = "") : Endpoint(code, country, baseUrl)
    class StagingCanary(code: String, country: String, baseUrl: String = "") : Endpoint(code, country, baseUrl)

    /** Countries served; the web paths of an [euMinorCountry] start with "eu-". */
    enum class SupportedRegion(val code: String, val euMinorCountry: Boolean) {
        JP("jp", false),
        US("us", false),
        KR("kr", false),
        UK("uk", false),
        FR("fr", false),
        DE("de", false),
        BE("be", true),
        NL("nl", true),
        DK("dk", true),
        SE("se", true),
        NOT_SET("", false)
    }
}
