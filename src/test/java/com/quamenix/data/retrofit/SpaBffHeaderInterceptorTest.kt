/*
 * Drives SpaBffHeaderInterceptor through a real OkHttp client against a MockWebServer and checks
 * what reaches the server, and what the interceptor writes back to the account. Each test sends
 * requests through the call helper, then asserts on the recorded request: its headers, User-Agent,
 * httpFailure query parameter and Cookie. The last test asserts on the account instead, to see
 * which response headers get saved. The account and the server are shared by all calls within one
 * test.
 */
package com.quamenix.data.retrofit

import android.content.Context
import com.quamenix.data.Endpoint
import com.quamenix.data.common.UserAgentProvider
import com.quamenix.data.preferences.AccountPreferencesImpl
import com.quamenix.data.preferences.RegionPreferencesImpl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SpaBffHeaderInterceptorTest {
    /**
     * Started as the field is built, so it is already listening before any test runs; the After
     * method shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("account", Context.MODE_PRIVATE)
    /**
     * Both preference objects read and write the same "account" SharedPreferences, so values saved
     * during one call are visible to the next.
     */
    private val account = AccountPreferencesImpl(prefs, RegionPreferencesImpl(prefs), false)

    @After
    fun stop() = server.shutdown()

    /**
     * Enqueues exactly one response per request and takes exactly one recorded request back, so
     * several calls in one test stay paired in order.
     */
    private fun call(
        endpoint: Endpoint,
        path: String = "/native-app/v5/home",
        response: MockResponse = MockResponse(),
        agent: UserAgentProvider = UserAgentProvider("gu", "x", 10, "not_set") { null }
    ): RecordedRequest {
        server.enqueue(response)
        val client = OkHttpClient.Builder()
            .addInterceptor(SpaBffHeaderInterceptor(app, account, agent, endpoint)).build()
        // Closing the response releases the connection. The request body and headers have already
        // been recorded by then.
        client.newCall(Request.Builder().url(server.url(path)).build()).execute().close()
        return server.takeRequest()
    }

    @Test
    fun sendsHeadersUserAgentAndHttpFailure() {
        // Stored before the call so that the interceptor can copy it into Fr-App-Session-Id.
        account.putSessionId("session")
        val request = call(Endpoint.Production("gu", "uk"))
        assertEquals("application/json", request.getHeader("accept"))
        assertEquals("Android-mobile", request.getHeader("Fr-App-Platform"))
        assertEquals("gu.gb.native-app.android", request.getHeader("X-FR-Clientid"))
        assertEquals("session", request.getHeader("Fr-App-Session-Id"))
        assertEquals(
            "FRNativeApp/gu-android-x/10/gu android application/Android Application gu-app",
            request.getHeader("User-Agent")
        )
        assertEquals("true", request.requestUrl!!.queryParameter("httpFailure"))
        assertNull(request.getHeader("Cookie"))
    }

    @Test
    fun userAgentOfOtherAppsWithCarrierAndPathsWithoutV5() {
        val agent = UserAgentProvider("uq", "y", 3, "not_set") { "carrier" }
        val request = call(Endpoint.Production("uq", "jp"), "/native-app/v4/home", agent = agent)
        assertEquals("FRNativeApp/uq-android-carrier-y/3", request.getHeader("User-Agent"))
        assertNull(request.getHeader("Fr-App-Session-Id"))
        assertNull(request.requestUrl!!.queryParameter("httpFailure"))
        // The query already carries httpFailure=false. The single-value list shows it is kept,
        // neither replaced nor joined by a second value.
        val kept = call(Endpoint.Production("uq", "jp"), "/native-app/v5/home?httpFailure=false")
        assertEquals(listOf("false"), kept.requestUrl!!.queryParameterValues("httpFailure"))
    }

    @Test
    fun canaryAndStagingCookiesByCountry() {
        assertEquals(
            "marty_flag=canary;stage_flag=s4v1;path=/jp/",
            call(Endpoint.ProductionCanary("uq", "jp")).getHeader("Cookie")
        )
        assertEquals(
            "marty_flag=gp;path=/us;SameSite=None;Secure",
            call(Endpoint.Staging("gu", "us")).getHeader("Cookie")
        )
        // The same Staging endpoint and country gives a cookie for "gu" but none for "uq".
        assertNull(call(Endpoint.Staging("uq", "us")).getHeader("Cookie"))
        assertEquals(
            "marty_flag=canary; Path=/eu-nl; SameSite=None; Secure",
            call(Endpoint.StagingCanary("uq", "nl")).getHeader("Cookie")
        )
        assertEquals(
            "marty_flag=gp; Path=/uk; SameSite=None; Secure",
            call(Endpoint.Staging("uq", "uk")).getHeader("Cookie")
        )
    }

    @Test
    fun savesNewSessionIdAndTokenButNotAnEmptySessionId() {
        call(
            Endpoint.Production("uq", "jp"),
            response = MockResponse().addHeader("Fr-App-Session-Id", "new").addHeader("Authorization", "token")
        )
        assertEquals("new", account.sessionId)
        assertEquals("token", account.accessToken)
        // An empty session id leaves "new" in place, while an empty Authorization value overwrites
        // the token with "".
        call(
            Endpoint.Production("uq", "jp"),
            response = MockResponse().addHeader("Fr-App-Session-Id", "").addHeader("Authorization", "")
        )
        assertEquals("new", account.sessionId)
        assertEquals("", account.accessToken)
    }
}
