/*
 * Gson TypeToken subclass that keeps the String type readable at runtime.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import com.google.gson.reflect.TypeToken

class PurchaseGoldActivityStringType : TypeToken<String>()
