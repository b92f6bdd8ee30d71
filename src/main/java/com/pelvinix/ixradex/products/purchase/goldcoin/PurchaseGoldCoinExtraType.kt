package com.pelvinix.ixradex.products.purchase.goldcoin

import reflection.TypeToken

/**
 * Concrete subclass keeps the String argument readable at runtime through type.
 */
class PurchaseGoldCoinExtraType : TypeToken<String>()
