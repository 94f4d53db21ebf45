package com.quamenix.data.preferences

import android.content.SharedPreferences
import com.quamenix.data.account.entity.AccountResult
import com.quamenix.data.preferences.entity.Cart
import com.google.gson.Gson

/** Reads the merged account values from the keys that [AccountPreferencesImpl] writes. */
open class BaseAccountPreferencesImpl(
    private val preferences: SharedPreferences
) : BaseAccountPreferences {

    override val memberId: String
        get() = preferences.getString("member_id", "") ?: ""

    /** Member ids by region, stored as one JSON map. */
    val memberIdByRegion: Map<String, String?>
        get() = preferences.getString("member_id_multi_region", null)
            ?.let { Gson().fromJson(it, Map::class.java) as Map<String, String?>? } ?: mapOf()

    /** -1 or no value means no linked account. */
    override val ecAccount: AccountResult?
        get() = preferences.getLong("linkage.memberid", -1L).takeIf { it != -1L }
            ?.let { AccountResult(it, preferences.getString("linkage.basketId", null)) }

    override val cart: Cart?
        get() = if (!preferences.contains("cart_no")) null else Cart(
            preferences.getInt("cart_no", 0),
            preferences.getInt("cart_num", 0),
            preferences.getString("cart_token", null)
        )

    override val accessToken: String?
        get() = preferences.getString("accesstoken->token", null)
}
