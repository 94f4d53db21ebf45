package com.quamenix.data.preferences

import com.quamenix.data.account.entity.AccountResult
import com.quamenix.data.preferences.entity.Cart

/** The account values that one account store hands to another in a merge. */
interface BaseAccountPreferences {
    val memberId: String
    val ecAccount: AccountResult?
    val cart: Cart?
    val accessToken: String?
}
