package com.quamenix.data

/** The server the app talks to: its brand [code], its country and its stage. */
sealed class Endpoint(val code: String, private val country: String) {
    fun getCountry(): String = country

    class Production(code: String, country: String) : Endpoint(code, country)
    class ProductionCanary(code: String, country: String) : Endpoint(code, country)
    class Staging(code: String, country: String) : Endpoint(code, country)
    class StagingCanary(code: String, country: String) : Endpoint(code, country)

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
