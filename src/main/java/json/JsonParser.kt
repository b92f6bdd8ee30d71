package json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser as GsonTreeParser
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The app's one JSON helper: beans through Gson (field names from serialization.AlternateName),
 * message payloads as org.json objects. Text that can't be parsed gives null, never an exception.
 */
object JsonParser {
    private val gson = Gson()

    @JvmStatic
    val instance: JsonParser
        get() = this

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun toJsonTree(value: Any?): JsonElement = gson.toJsonTree(value)

    /** The value as JSON text, for log lines. */
    @JvmStatic
    fun describe(value: Any?): String = toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = fromJson(json, clazz as Type)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(element: JsonElement?, clazz: Class<T>): T? = fromJsonElement(element, clazz)

    @JvmStatic
    fun <T> fromJsonElement(element: JsonElement?, clazz: Class<T>): T? {
        if (element == null || element.isJsonNull) return null
        return try {
            gson.fromJson(element, clazz)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> fromJsonWithType(json: String?, type: Type): T? = fromJson(json, type)

    @JvmStatic
    fun <T> parseBean(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    /** The text as a Gson tree, or null when it isn't JSON. */
    @JvmStatic
    fun toJsonElement(json: String?): JsonElement? {
        if (json.isNullOrBlank()) return null
        return try {
            GsonTreeParser.parseString(json)
        } catch (e: Exception) {
            null
        }
    }

    /** The text as a JSON object, or null when it is empty or not an object. */
    @JvmStatic
    fun toJsonObject(json: String?): JSONObject? {
        if (json.isNullOrBlank()) return null
        return try {
            JSONObject(json)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun toJSONObject(json: String?): JSONObject? = toJsonObject(json)

    @JvmStatic
    fun parseObject(json: String?): JSONObject? = toJsonObject(json)

    @JvmStatic
    fun parseJsonObject(json: String?): JSONObject? = toJsonObject(json)

    @JvmStatic
    fun parseJson(json: String?): JSONObject? = toJsonObject(json)

    @JvmStatic
    fun parse(json: String?): JSONObject? = toJsonObject(json)
}
