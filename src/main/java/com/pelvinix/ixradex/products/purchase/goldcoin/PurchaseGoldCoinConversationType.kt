package com.pelvinix.ixradex.products.purchase.goldcoin

import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken subclass that keeps the Int type readable at runtime.
 */
class PurchaseGoldCoinConversationType : TypeToken<Int>()
