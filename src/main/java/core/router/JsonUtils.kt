/*
 * Shared Gson instance for JSON conversion in both directions.
 */
package core.router

import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object JsonUtils {
    private val gson = GsonBuilder().create()

    /**
     * Null input or any parse exception yields null; the exception's stack trace is printed, not
     * rethrown.
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json == null) {
            return null
        }
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toJson(any: Any): String {
        return gson.toJson(any)
    }
}
