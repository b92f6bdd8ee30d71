/*
 * Gson TypeToken subclass that captures the nullable Boolean type for reflection-based lookups.
 */
package com.obrovan.core.liveroom.ui.effect

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean?>()
