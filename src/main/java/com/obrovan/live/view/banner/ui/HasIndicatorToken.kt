package com.obrovan.live.view.banner.ui

import com.google.gson.reflect.TypeToken

/**
 * Captures the Boolean type the injector uses for the hasIndicator lookup.
 */
class HasIndicatorToken : TypeToken<Boolean>()
