package com.obrovan.apm.core.tools.base.utils

import com.google.gson.Gson

/**
 * JSON text of an APM value, as it is persisted.
 */
object SerializeUtil {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)
}
