/*
 * Declares the account store: login and withdrawal state, session, device and login hashes,
 * OneTrust flags, cart and basket values, and the linked account. It extends
 * BaseAccountPreferences, so member id, linked account, cart and access token are declared there
 * and are what merge receives from another store. The session id, device hash and login hash also
 * come as maps beside their single value.
 */
package com.quamenix.data.preferences

import com.quamenix.data.account.entity.AccountResult
import com.quamenix.data.preferences.entity.Cart

/** Account, session and device state; [AccountPreferencesImpl] stores it in SharedPreferences. */
interface AccountPreferences : BaseAccountPreferences {
    val isLoggedIn: Boolean
    val sessionId: String?
    val necessaryRetrieveMemberId: Boolean
    val isWithdrawn: Boolean
    fun putSessionId(sessionId: String)
    fun putNecessaryRetrieveMemberId(necessaryRetrieveMemberId: Boolean)
    /**
     * One entry per region key, beside the single sessionId above; deviceHashByRegion and
     * loginHashByRegion follow the same pattern.
     */
    val sessionIdByRegion: Map<String, String?>
    val deviceHash: String?
    val deviceHashByRegion: Map<String, String?>
    fun putDeviceHash(value: String?)
    val loginHash: String?
    val loginHashByRegion: Map<String, String?>
    fun putLoginHash(value: String?)
    val isOneTrustProfileRenamed: Boolean
    fun putOneTrustProfileRenamed(isOneTrustProfileRenamed: Boolean)
    fun shouldDisableOneTrustInInactiveUserFlow(): Boolean
    fun putOneTrustDisabledInInactiveUserFlow(shouldDisableOneTrust: Boolean)
    val oneTrustProfileRenamedCountry: String
    fun putOneTrustProfileRenamedCountry(oneTrustProfileRenamedCountry: String)
    fun merge(otherAccountPreferences: BaseAccountPreferences)
    fun putWithdrawal(isWithdraw: Boolean)
    fun clearCartProductsCount()
    fun clearEcAccount()
    /**
     * The two flags choose whether the basket id and the session id are cleared too.
     */
    fun clearLoginData(clearBasketId: Boolean, clearSessionId: Boolean)
    val basketETag: String?
    val basketId: String?
    val cartProductsCount: Int
    val cookie: String?
    val deviceId: String?
    val email: String?
    val generatedUUID: String?
    val guestSub: String
    val hasLinkage: Boolean
    /**
     * A logged-in flag kept apart from isLoggedIn, written by putIsLoggedInNative.
     */
    fun getIsLoggedInNative(): Boolean
    val oneTrustToken: String
    val registrationStatus: String
    val sub: String
    fun putAccessToken(accessToken: String)
    fun putBasketETag(eTag: String)
    fun putBasketId(basketId: String)
    fun putCart(cart: Cart)
    fun putCartProductsCount(count: Int)
    fun putCookie(cookie: String)
    fun putDeviceId(deviceId: String)
    /**
     * BaseAccountPreferencesImpl reads the linked account back from linkage.memberid and
     * linkage.basketId, with -1 meaning none.
     */
    fun putEcAccount(account: AccountResult)
    fun putEmail(email: String)
    fun putGeneratedUUID(uuid: String)
    fun putGuestSub(guestSub: String)
    fun putHasLinkage(hasLinkage: Boolean)
    fun putIsLoggedIn(isLoggedIn: Boolean)
    fun putIsLoggedInNative(isLoggedInNative: Boolean)
    fun putMemberId(memberId: String)
    fun putRegistrationStatus(registrationStatus: String)
    fun putSub(sub: String)
}
