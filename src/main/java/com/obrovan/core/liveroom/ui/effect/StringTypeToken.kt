/*
 * Gson TypeToken subclass that captures the nullable String type for reflection-based lookups.
 */
package com.obrovan.core.liveroom.ui.effect

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String?>()
