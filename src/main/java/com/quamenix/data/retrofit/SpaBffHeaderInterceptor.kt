/*
 * Adds the headers, query parameter and cookies that the SPA BFF API expects to every OkHttp
 * request, then stores session data taken from the response. intercept reads the stored session id
 * and access token from AccountPreferences and builds a user agent from UserAgentProvider. It then
 * rewrites native-app/v5 URLs, sets platform, version, client-id and session headers, and picks
 * canary or staging cookies by the Endpoint's country and subtype. After chain.proceed it saves
 * any changed Fr-App-Session-Id or Authorization header, so later requests send the updated
 * session id.
 */
package com.quamenix.data.retrofit

import android.app.Application
import android.os.Build

import com.quamenix.data.Endpoint
import com.quamenix.data.common.UserAgentProvider
import com.quamenix.data.preferences.AccountPreferences

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An [Interceptor] that sets request headers to call SPA BFF API.
 *
 * @param context Context to retrieve version info.
 * @param accountPreferences Account preferences to retrieve and save session
 * information.
 * @param endpoint Endpoint info to get Client ID.
 */
internal class SpaBffHeaderInterceptor(
    context: Application,
    private val accountPreferences: AccountPreferences,
    private val userAgentProvider: UserAgentProvider,
    private val endpoint: Endpoint
) : Interceptor {
    private val application = context

    override fun intercept(chain: Interceptor.Chain): Response {
        val sessionId = accountPreferences.sessionId ?: ""
        val platformVersion = Build.VERSION.RELEASE
        // Version name of the running package, read on every request.
        val versionName = application.packageManager
            .getPackageInfo(application.packageName, 0).versionName
        val accessToken = accountPreferences.accessToken ?: ""

        // Carrier part of the user agent, followed by "-" when present.
        val carrierPrefix =
            (if (userAgentProvider.carrier != "not_set") userAgentProvider.carrier else userAgentProvider.carrierProvider.get()).let {
                // A null or empty carrier gives no prefix; carrier "abc" gives "abc-".
                if (it.isNullOrEmpty()) "" else "$it-"
            }
        val appId = userAgentProvider.appId
        // Both branches build FRNativeApp/<appId>-android-<carrierPrefix><suffix>/<versionCode>.
        // Only appId "gu" adds the fixed gu-app tail.
        val userAgent: String =
            if (appId == "gu") {
                StringBuilder().apply {
                    append("FRNativeApp/")
                    append(appId)
                    append("-android-")
                    append(carrierPrefix)
                    append(userAgentProvider.applicationIdSuffix)
                    append("/")
                    append(userAgentProvider.versionCode)
                    append("/gu android application/Android Application gu-app")
                }.toString()
            } else StringBuilder().apply {
                append("FRNativeApp/")
                append(appId)
                append("-android-")
                append(carrierPrefix)
                append(userAgentProvider.applicationIdSuffix)
                append("/")
                append(userAgentProvider.versionCode)
            }.toString()
        val request = chain.request()
        // Only URLs whose path contains native-app/v5 are changed. They get httpFailure=true
        // unless that parameter already has a non-empty value, so .../native-app/v5/x?a=1 becomes
        // ...?a=1&httpFailure=true. Every other URL passes through unchanged.
        val url = request.url.takeIf { url ->
            url.toUri().path.contains("native-app/v5")
        }?.run {
            val hasFailureHandling = !queryParameter("httpFailure").isNullOrEmpty()
            if (hasFailureHandling) {
                this
            } else {
                newBuilder().addQueryParameter("httpFailure", "true").build()
            }
        } ?: request.url

        // header() replaces any existing value of the same name. The client id maps country uk to
        // gb, so code gu with country uk gives gu.gb.native-app.android.
        val newRequest = request.newBuilder()
            .header("accept", "application/json")
            .header("Fr-App-Platform", "Android-mobile")
            .header("Fr-App-Platform-Version", platformVersion)
            .header("Fr-App-Version", versionName)
            .header(
                "X-FR-Clientid",
                "${endpoint.code}.${if (endpoint.getCountry() == "uk") "gb" else endpoint.getCountry()}.native-app.android"
            )
            .method(request.method, request.body)
            .url(url)
            .apply {
                // Until a response has supplied a session id, the stored value is empty and this
                // header is left off.
                if (sessionId.isNotEmpty()) {
                    header("Fr-App-Session-Id", sessionId)
                }

                if (userAgent.isNotEmpty()) {
                    header("User-Agent", userAgent)
                }

                // addHeader appends instead of replacing, so one request can carry several Cookie
                // headers.
                when (endpoint.getCountry()) {
                    "jp" -> {
                        // For jp, only canary endpoints get a cookie, and its path is always /jp/.
                        if (endpoint is Endpoint.ProductionCanary ||
                            endpoint is Endpoint.StagingCanary
                        ) {
                            addHeader(
                                "Cookie",
                                "marty_flag=canary;stage_flag=s4v1;path=/jp/"
                            )
                        }
                    }
                    "us", "kr" -> {
                        if (endpoint is Endpoint.ProductionCanary ||
                            endpoint is Endpoint.StagingCanary
                        ) {
                            addHeader(
                                "Cookie",
                                "marty_flag=canary;path=/${endpoint.getCountry()};SameSite=None;Secure"
                            )
                        }
                        // For us and kr, the staging gp cookie is sent only when the endpoint code
                        // is gu.
                        if (endpoint is Endpoint.Staging && endpoint.code == "gu") {
                            addHeader(
                                "Cookie",
                                "marty_flag=gp;path=/${endpoint.getCountry()};SameSite=None;Secure"
                            )
                        }
                    }
                    else -> {
                        // Looks up the region by country code and falls back to NOT_SET. A region
                        // with euMinorCountry true and code xx gets cookie path /eu-xx.
                        val region =
                            Endpoint.SupportedRegion.values().find { it.code == endpoint.getCountry() }
                                ?: Endpoint.SupportedRegion.NOT_SET
                        val country = if (region.euMinorCountry)
                            "eu-${endpoint.getCountry()}"
                        else
                            endpoint.getCountry()
                        if (endpoint is Endpoint.StagingCanary || endpoint is Endpoint.ProductionCanary) {
                            addHeader(
                                "Cookie",
                                "marty_flag=canary; Path=/$country; SameSite=None; Secure"
                            )
                        }
                        // In this branch Staging gets the gp cookie for any endpoint code, unlike
                        // us and kr.
                        if (endpoint is Endpoint.Staging) {
                            addHeader(
                                "Cookie",
                                "marty_flag=gp; Path=/$country; SameSite=None; Secure"
                            )
                        }
                    }
                }
            }
            .build()

        val response = chain.proceed(newRequest)

        // Save the received session ID and access token when they differ from the current ones.
        val newSessionId = response.headers["Fr-App-Session-Id"]
        val accessTokenNew = response.headers["Authorization"]
        // A missing or empty session header keeps the stored id. Only a new non-empty value
        // replaces it.
        if (!newSessionId.isNullOrEmpty() && sessionId != newSessionId) {
            accountPreferences.putSessionId(newSessionId)
        }
        // Any Authorization value that differs is saved. An empty header replaces a stored
        // non-empty token, but a missing header changes nothing.
        if (accessTokenNew != null && accessToken != accessTokenNew) {
            accountPreferences.putAccessToken(accessTokenNew)
        }
        return response
    }
}
