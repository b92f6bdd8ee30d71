package com.obrovan.live.view.banner.ui

import token.TypeToken

/**
 * Supplies the String type for the "banner_type" lookup during injection.
 */
class BannerTypeToken : TypeToken<String>()
