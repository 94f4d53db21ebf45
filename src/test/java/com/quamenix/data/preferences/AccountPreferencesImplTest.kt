/*
 * Exercises the account preferences store backed by SharedPreferences, paired with a region
 * preferences store that decides which region's values are read and written. The third constructor
 * argument switches between one value per key and one value per region. In multi-region mode,
 * session id, member id, device hash and login hash all follow the current region. Other tests
 * cover merging another account's data, clearing login data under its two flags, and when a stored
 * EC account is kept or replaced.
 */
package com.quamenix.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.quamenix.data.account.entity.AccountResult
import com.quamenix.data.preferences.entity.Cart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountPreferencesImplTest {
    private fun prefs(name: String): SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * All accounts built in a test share this region store, so changing its region changes which
     * values those accounts see.
     */
    private val regionPrefs = prefs("region")
    private val region = RegionPreferencesImpl(regionPrefs)

    @Test
    fun singleRegionStoresSessionMemberDeviceAndLoginHash() {
        val account = AccountPreferencesImpl(prefs("account"), region, false)
        account.putSessionId("s1")
        account.putMemberId("m1")
        account.putDeviceHash("d1")
        account.putLoginHash("l1")
        assertEquals("s1", account.sessionId)
        assertEquals("m1", account.memberId)
        assertEquals("d1", account.deviceHash)
        assertEquals("l1", account.loginHash)
    }

    @Test
    fun multiRegionKeepsOneValuePerRegion() {
        // Passing true turns on per-region storage.
        val account = AccountPreferencesImpl(prefs("account"), region, true)
        region.put("jp")
        account.putSessionId("jp-session")
        account.putMemberId("jp-member")
        account.putDeviceHash("jp-device")
        account.putLoginHash("jp-login")
        region.put("us")
        account.putSessionId("us-session")
        assertEquals("us-session", account.sessionId)
        // A region with nothing stored reads member id as an empty string but device hash as null,
        // so the defaults differ from field to field.
        assertEquals("", account.memberId)
        assertNull(account.deviceHash)
        region.put("jp")
        assertEquals("jp-session", account.sessionId)
        assertEquals("jp-member", account.memberId)
        assertEquals("jp-device", account.deviceHash)
        assertEquals("jp-login", account.loginHash)
        // Session ids can also be read as a map keyed by region code.
        assertEquals(mapOf("jp" to "jp-session", "us" to "us-session"), account.sessionIdByRegion)
    }

    @Test
    fun multiRegionWithoutRegionSkipsSessionIdButStoresMemberIdUnderEmptyKey() {
        val account = AccountPreferencesImpl(prefs("account"), region, true)
        // With no region set, the session id write is dropped, while the member id is still kept
        // under the empty key.
        account.putSessionId("lost")
        account.putMemberId("kept")
        assertNull(account.sessionId)
        assertTrue(account.sessionIdByRegion.isEmpty())
        assertEquals("kept", account.memberId)
    }

    @Test
    fun mergeTakesMemberIdEcAccountCartAndToken() {
        val other = AccountPreferencesImpl(prefs("other"), region, false)
        other.putMemberId("m9")
        other.putEcAccount(AccountResult(42L, null))
        other.putCart(Cart(7, 3, "token"))
        other.putAccessToken("access")
        val account = AccountPreferencesImpl(prefs("account"), region, false)
        // Merge copies the member id, EC account, cart and access token. Afterwards the login flag
        // reads true and the basket id is empty rather than null.
        account.merge(other)
        assertEquals("m9", account.memberId)
        assertTrue(account.isLoggedIn)
        assertEquals("", account.basketId)
        assertEquals(AccountResult(42L, null), account.ecAccount)
        assertEquals(Cart(7, 3, "token"), account.cart)
        assertEquals("access", account.accessToken)
    }

    @Test
    fun mergeWithoutEcAccountLeavesLoginState() {
        val account = AccountPreferencesImpl(prefs("account"), region, false)
        // Merging an empty account leaves login false, and leaves both basket id and cart null.
        account.merge(AccountPreferencesImpl(prefs("other"), region, false))
        assertFalse(account.isLoggedIn)
        assertNull(account.basketId)
        assertNull(account.cart)
    }

    @Test
    fun clearLoginDataKeepsBasketOnRequestAndBlanksSessions() {
        region.put("jp")
        val account = AccountPreferencesImpl(prefs("account"), region, true)
        account.putEcAccount(AccountResult(1L, "b"))
        account.putIsLoggedIn(true)
        account.putBasketId("basket")
        account.putSessionId("s")
        account.putEmail("a@b.c")
        // With clearSessionId the session id becomes an empty string, not null, and the email is
        // blanked too. Because clearBasketId is false, the basket id survives.
        account.clearLoginData(clearBasketId = false, clearSessionId = true)
        assertFalse(account.isLoggedIn)
        assertNull(account.ecAccount)
        assertEquals("basket", account.basketId)
        assertEquals("", account.sessionId)
        assertEquals("", account.email)
        // A second call with clearBasketId blanks the basket id to an empty string.
        account.clearLoginData(clearBasketId = true, clearSessionId = false)
        assertEquals("", account.basketId)
    }

    @Test
    fun ecAccountWithoutMemberIdLeavesLinkage() {
        val account = AccountPreferencesImpl(prefs("account"), region, false)
        account.putEcAccount(AccountResult(5L, "b5"))
        // An entry without a member id does not replace the one already stored.
        account.putEcAccount(AccountResult(null, "other"))
        assertEquals(AccountResult(5L, "b5"), account.ecAccount)
        account.clearEcAccount()
        assertNull(account.ecAccount)
    }
}
