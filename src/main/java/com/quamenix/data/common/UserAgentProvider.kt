package com.quamenix.data.common

import javax.inject.Provider

/**
 * What the app's user agent is made of. [carrier] "not_set" means it is read from [carrierProvider].
 */
class UserAgentProvider(
    val appId: String,
    val applicationIdSuffix: String,
    val versionCode: Int,
    val carrier: String?,
    val carrierProvider: Provider<String?>
)
