package com.obrovan.live.view.banner.ui

import com.google.gson.reflect.TypeToken

/**
 * Captures the String type the injector uses for the banner_type lookup.
 */
class BannerTypeToken : TypeToken<String>()
