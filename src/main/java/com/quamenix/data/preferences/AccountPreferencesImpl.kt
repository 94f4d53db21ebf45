/*
 * Persists account, session and cart state in one SharedPreferences. When multiRegionEnabled is
 * set, the session id, device hash, login hash and member id live in JSON maps keyed by the region
 * string from RegionPreferences; otherwise each uses a single plain key. Region getters decode the
 * whole map and pick the current region's entry. Region setters decode the map, replace one entry
 * and write the whole map back. Writes are a mix of synchronous commit() and asynchronous
 * apply()/edit {}.
 */
package com.quamenix.data.preferences

import android.content.SharedPreferences
import androidx.core.content.edit
import com.quamenix.data.account.entity.AccountResult
import com.quamenix.data.preferences.entity.Cart
import com.google.gson.Gson
import timber.log.Timber

open class AccountPreferencesImpl(
    private val defaultPreferences: SharedPreferences,
    private val regionPreferences: RegionPreferences,
    private val multiRegionEnabled: Boolean
) : BaseAccountPreferencesImpl(defaultPreferences), AccountPreferences {

    override val isLoggedIn: Boolean
        get() = defaultPreferences.getBoolean("logged in", false)

    /**
     * In multi-region mode a null region is looked up as the "" key, and a missing entry gives
     * null.
     */
    override val sessionId: String?
        get() = if (!multiRegionEnabled) {
            defaultPreferences.getString("session_id", null)
        } else {
            val region = regionPreferences.get() ?: ""
            sessionIdByRegion.getOrDefault(region, null)
        }

    override val necessaryRetrieveMemberId: Boolean
        get() = defaultPreferences.getBoolean("necessary_retrieve_member_id", false)

    /**
     * In multi-region mode this gives "" when the region or its entry is missing, where sessionId
     * gives null. Single-region reads go to the base class.
     */
    override val memberId: String
        get() = if (multiRegionEnabled) {
            val region = regionPreferences.get() ?: ""
            memberIdByRegion[region] ?: ""
        } else {
            super.memberId
        }

    override val isWithdrawn: Boolean
        get() = defaultPreferences.getBoolean("withdrawn", false)

    /**
     * In multi-region mode the write goes through storeSessionIdForRegion, which drops the value
     * when no region is set.
     */
    override fun putSessionId(sessionId: String) =
        if (!multiRegionEnabled) {
            defaultPreferences.edit { putString("session_id", sessionId) }
        } else {
            storeSessionIdForRegion(sessionId)
        }

    /**
     * commit() writes synchronously; its success result is discarded.
     */
    override fun putNecessaryRetrieveMemberId(necessaryRetrieveMemberId: Boolean) {
        defaultPreferences.edit().putBoolean("necessary_retrieve_member_id", necessaryRetrieveMemberId).commit()
    }

    private fun storeSessionIdForRegion(sessionId: String) {
        val region = regionPreferences.get() ?: ""
        // With a null or empty region nothing is stored, so an id set before a region exists is
        // lost.
        if (region.isNotEmpty()) {
            // Example: the stored map {"jp":"a"}, with region "uk" and id "b", becomes
            // {"jp":"a","uk":"b"}. Other regions' entries are kept.
            val updatedValues = sessionIdByRegion.toMutableMap().apply { put(region, sessionId)
            }
            defaultPreferences.edit().putString("session_id_multi_region", Gson().toJson(updatedValues)).commit()
        }
    }

    override val sessionIdByRegion: Map<String, String?>
        get() {
            val valuesJson = defaultPreferences.getString("session_id_multi_region", null)
            return if (valuesJson != null) {
                // The stored JSON is decoded into a raw Map and cast without element checks. A
                // missing key, or stored JSON text null, yields an empty map.
                Gson().fromJson(valuesJson, Map::class.java) as Map<String, String?>? ?: mapOf()
            } else mapOf()
        }

    override val deviceHash: String?
        get() = if (!multiRegionEnabled) {
            defaultPreferences.getString("uqapp_device_hash", null)
        } else {
            val region = regionPreferences.get() ?: ""
            deviceHashByRegion.getOrDefault(region, null)
        }

    override val deviceHashByRegion: Map<String, String?>
        get() {
            val valuesJson = defaultPreferences.getString("uqapp_device_hash_multi_region", null)
            // Logs the raw stored JSON on every read of this property.
            Timber.tag("EU::Account").d("getDeviceHashAllRegion $valuesJson")
            return if (valuesJson != null) {
                Gson().fromJson(valuesJson, Map::class.java) as Map<String, String?>? ?: mapOf()
            } else mapOf()
        }

    override fun putDeviceHash(value: String?) {
        // In single-region mode, passing null to putString removes the key, so deviceHash then
        // reads null. This branch commits, while the multi-region branch applies.
        if (!multiRegionEnabled) {
            defaultPreferences.edit().putString(
                "uqapp_device_hash",
                value
            ).commit()
        } else {
            val region = regionPreferences.get() ?: ""
            // Same read-modify-write as storeSessionIdForRegion, and it likewise skips the write
            // when there is no region.
            if (region.isNotEmpty()) {
                val updatedValues = deviceHashByRegion.toMutableMap().apply { put(region, value)
                }
                defaultPreferences.edit().putString("uqapp_device_hash_multi_region", Gson().toJson(updatedValues)).apply()
            }
        }
    }

    override val loginHash: String?
        get() = if (!multiRegionEnabled) {
            defaultPreferences.getString("uqapp_login_hash", null)
        } else {
            val region = regionPreferences.get() ?: ""
            loginHashByRegion.getOrDefault(region, null)
        }

    override val loginHashByRegion: Map<String, String?>
        get() {
            val valuesJson = defaultPreferences.getString("uqapp_login_hash_multi_region", null)
            return if (valuesJson != null) {
                Gson().fromJson(valuesJson, Map::class.java) as Map<String, String?>? ?: mapOf()
            } else mapOf()
        }

    override fun putLoginHash(value: String?) {
        // Same pattern as putDeviceHash: a direct commit for a single region, or an applied
        // rewrite of the region map, skipped when the region is empty.
        if (!multiRegionEnabled)
            defaultPreferences.edit().putString("uqapp_login_hash", value).commit()
        else {
            val region = regionPreferences.get() ?: ""
            if (region.isNotEmpty()) {
                val updatedValues = loginHashByRegion.toMutableMap().apply { put(region, value) }
                defaultPreferences.edit().putString("uqapp_login_hash_multi_region", Gson().toJson(updatedValues)).apply()
            }
        }
    }

    override val isOneTrustProfileRenamed: Boolean
        get() = defaultPreferences.getBoolean("is_one_trust_profile_renamed", false)

    override fun putOneTrustProfileRenamed(isOneTrustProfileRenamed: Boolean) =
        defaultPreferences.edit { putBoolean("is_one_trust_profile_renamed", isOneTrustProfileRenamed) }

    override fun shouldDisableOneTrustInInactiveUserFlow(): Boolean =
        defaultPreferences.getBoolean("is_one_trust_disabled_in_inactive_user_flow", false)

    override fun putOneTrustDisabledInInactiveUserFlow(shouldDisableOneTrust: Boolean) =
        defaultPreferences.edit { putBoolean("is_one_trust_disabled_in_inactive_user_flow", shouldDisableOneTrust) }

    override val oneTrustProfileRenamedCountry: String
        get() = defaultPreferences.getString("one_trust_profile_renamed_country", "")!!

    override fun putOneTrustProfileRenamedCountry(oneTrustProfileRenamedCountry: String) =
        defaultPreferences.edit { putString("one_trust_profile_renamed_country", oneTrustProfileRenamedCountry) }

    /**
     * Copies another store into this one. The member id is always copied. The EC account, cart and
     * access token are copied only when present, so missing values leave this store's values
     * untouched. When an account exists the user is marked logged in even if putEcAccount skips it
     * for a null memberId, and a null basket id is stored as "".
     */
    override fun merge(otherAccountPreferences: BaseAccountPreferences) {
        putMemberId(otherAccountPreferences.memberId)

        otherAccountPreferences.ecAccount?.let {
            putEcAccount(it)
            putIsLoggedIn(true)
            putBasketId(it.basketId ?: "")
        }

        otherAccountPreferences.cart?.let { putCart(it) }

        otherAccountPreferences.accessToken?.let { putAccessToken(it) }
    }

    override fun putWithdrawal(isWithdraw: Boolean) {
        defaultPreferences.edit().putBoolean("withdrawn", isWithdraw).commit()
    }

    override fun clearCartProductsCount() {
        defaultPreferences.edit().remove("key_cart_products_count").apply()
    }

    override fun clearEcAccount() {
        // -1 marks "no linked member" and "" marks no basket; clearLoginData resets both the same
        // way.
        defaultPreferences.edit().putLong("linkage.memberid", -1L).putString("linkage.basketId", "").apply()
    }

    /**
     * Writes all resets in one edit {} batch. storeSessionIdForRegion opens and commits its own
     * editor, so the region-map reset is written separately from this batch. When clearSessionId
     * is true, both the plain key and the current region's entry are set to "" rather than
     * removed, so sessionId afterward reads "", not null.
     */
    override fun clearLoginData(clearBasketId: Boolean, clearSessionId: Boolean) {
        defaultPreferences.edit {
            putLong("linkage.memberid", -1L)
            putString("linkage.basketId", "")
            putBoolean("logged in", false)
            putBoolean("key_is_logged_in_native", false)
            if (clearBasketId) {
                putString("basket_id", "")
            }
            putBoolean("linked", false)
            putString("email", "")
            if (clearSessionId) {
                putString("session_id", "")
                storeSessionIdForRegion("")
            }
            putString("linkage.sub", "")
        }
    }

    override val basketETag: String?
        get() = defaultPreferences.getString("etag_id", null)

    override val basketId: String?
        get() = defaultPreferences.getString("basket_id", null)

    override val cartProductsCount: Int
        get() = defaultPreferences.getInt("key_cart_products_count", 0)

    override val cookie: String?
        get() = defaultPreferences.getString("cookie", null)

    override val deviceId: String?
        get() = defaultPreferences.getString("device_id", null)

    override val email: String?
        get() = defaultPreferences.getString("email", null)

    override val generatedUUID: String?
        get() = defaultPreferences.getString("generated_uuid", null)

    /**
     * Returns "" when the key has never been written.
     */
    override val guestSub: String
        get() = defaultPreferences.getString("guest.sub", "")!!

    override val hasLinkage: Boolean
        get() = defaultPreferences.getBoolean("linked", false)

    override fun getIsLoggedInNative(): Boolean =
        defaultPreferences.getBoolean("key_is_logged_in_native", false)

    override val oneTrustToken: String
        get() = defaultPreferences.getString("onetrust_token", "")!!

    override val registrationStatus: String
        get() = defaultPreferences.getString("registration_status", "") ?: ""

    override val sub: String
        get() = defaultPreferences.getString("linkage.sub", "")!!

    override fun putAccessToken(accessToken: String) {
        defaultPreferences.edit { putString("accesstoken->token", accessToken) }
    }

    override fun putBasketETag(eTag: String) {
        defaultPreferences.edit { putString("etag_id", eTag) }
    }

    override fun putBasketId(basketId: String) {
        defaultPreferences.edit { putString("basket_id", basketId) }
    }

    override fun putCart(cart: Cart) {
        // Cart number, item count and token go in one batch, so they are stored together.
        defaultPreferences.edit().putInt("cart_no", cart.cartNumber).putInt("cart_num", cart.productsInCart)
            .putString("cart_token", cart.cartToken).apply()
    }

    override fun putCartProductsCount(count: Int) {
        defaultPreferences.edit().putInt("key_cart_products_count", count).apply()
    }

    override fun putCookie(cookie: String) {
        defaultPreferences.edit { putString("cookie", cookie) }
    }

    override fun putDeviceId(deviceId: String) {
        defaultPreferences.edit { putString("device_id", deviceId) }
    }

    override fun putEcAccount(account: AccountResult) {
        // A null memberId writes nothing at all. Past this check, memberId is smart-cast to a
        // non-null Long for putLong.
        if (account.memberId == null) {
            return
        }
        // A null basketId passed to putString removes the linkage.basketId key.
        defaultPreferences.edit().putLong("linkage.memberid", account.memberId)
            .putString("linkage.basketId", account.basketId).apply()
    }

    override fun putEmail(email: String) {
        defaultPreferences.edit { putString("email", email) }
    }

    override fun putGeneratedUUID(uuid: String) {
        defaultPreferences.edit { putString("generated_uuid", uuid) }
    }

    override fun putGuestSub(guestSub: String) {
        defaultPreferences.edit { putString("guest.sub", guestSub) }
    }

    override fun putHasLinkage(hasLinkage: Boolean) {
        defaultPreferences.edit { putBoolean("linked", hasLinkage) }
    }

    override fun putIsLoggedIn(isLoggedIn: Boolean) {
        defaultPreferences.edit { putBoolean("logged in", isLoggedIn) }
    }

    override fun putIsLoggedInNative(isLoggedInNative: Boolean) {
        defaultPreferences.edit { putBoolean("key_is_logged_in_native", isLoggedInNative) }
    }

    override fun putMemberId(memberId: String) {
        // Unlike the other region setters, this writes even when the region is empty, storing
        // under the "" key. The memberId getter reads from that same key.
        if (multiRegionEnabled) {
            val region = regionPreferences.get() ?: ""
            val updatedValues = memberIdByRegion.toMutableMap().apply { put(region, memberId) }
            Timber.tag("EU::Account").d("putMemberIdMultiRegion $updatedValues")
            // Committed synchronously, unlike the applied device and login hash maps.
            defaultPreferences.edit().putString("member_id_multi_region", Gson().toJson(updatedValues)).commit()
        } else {
            defaultPreferences.edit { putString("member_id", memberId) }
        }
    }

    override fun putRegistrationStatus(registrationStatus: String) {
        defaultPreferences.edit { putString("registration_status", registrationStatus) }
    }

    override fun putSub(sub: String) {
        defaultPreferences.edit { putString("linkage.sub", sub) }
    }
}
