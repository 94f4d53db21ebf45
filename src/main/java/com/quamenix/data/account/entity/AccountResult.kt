package com.quamenix.data.account.entity

/** The linked EC account: its member id and basket id. */
data class AccountResult(
    val memberId: Long?,
    val basketId: String?
)
