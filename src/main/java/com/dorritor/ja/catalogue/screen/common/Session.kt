/*
 * Reads the session id and user properties fresh from the account preferences on every call; a
 * missing session id comes back empty.
 */
package com.dorritor.ja.catalogue.screen.common

import com.quamenix.data.preferences.AccountPreferences

/** The signed-in state kept in the account preferences. */
class Session(private val accountPreferences: AccountPreferences) {
    fun sessionId(): String = accountPreferences.sessionId ?: ""

    fun userProperties(): Map<String, String> = mapOf(
        "logged_in" to accountPreferences.isLoggedIn.toString(),
        "member_id" to accountPreferences.memberId
    )
}
