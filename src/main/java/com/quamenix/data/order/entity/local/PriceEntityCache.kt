package com.quamenix.data.order.entity.local

/** Part of [PreviousOrderStatusCache]. */
class PriceEntityCache
