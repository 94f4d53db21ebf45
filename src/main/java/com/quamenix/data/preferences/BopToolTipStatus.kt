package com.quamenix.data.preferences

/** State of the pickup-order tooltip, stored by ordinal. */
enum class BopToolTipStatus {
    UNUSED
}
