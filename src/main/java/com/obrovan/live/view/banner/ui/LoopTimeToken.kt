package com.obrovan.live.view.banner.ui

import com.google.gson.reflect.TypeToken

/**
 * Captures the Long type the injector uses for the loopTime lookup.
 */
class LoopTimeToken : TypeToken<Long>()
