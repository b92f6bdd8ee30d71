package com.obrovan.live.view.banner.ui

import com.google.gson.reflect.TypeToken

/**
 * Captures the String type the injector uses for the category lookup.
 */
class CategoryToken : TypeToken<String>()
