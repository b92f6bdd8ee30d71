package router

import android.os.Bundle
import android.os.Parcelable
import app.router.RouteInfo
import core.router.JsonUtils
import core.router.SimpleTypes
import navigation.ActivityRequest
import java.io.Serializable
import java.net.URLDecoder

/**
 * One call through the Router: the schema and path it was made with, its parameters, the request
 * that wants a result back, and the route-table entry that the path names (null when none does).
 */
class Route(
    val schema: String?,
    val path: String?,
    private val params: Map<String, Any?>,
    private val request: ActivityRequest? = null,
    private val destination: RouteInfo? = null
) {

    companion object {

        /**
         * Splits "schema://host/path?key=value" into its schema, its path ("/host/path") and the
         * query parameters; a plain "/path" has no schema. Explicit params win over the query.
         */
        fun parse(
            url: String,
            params: Map<String, Any?> = emptyMap(),
            request: ActivityRequest? = null,
            routes: Map<String, RouteInfo> = emptyMap()
        ): Route {
            var rest = url
            var schema: String? = null
            val schemaEnd = rest.indexOf("://")
            if (schemaEnd >= 0) {
                schema = rest.substring(0, schemaEnd)
                rest = "/" + rest.substring(schemaEnd + 3).trimStart('/')
            }
            val all = LinkedHashMap<String, Any?>()
            val queryStart = rest.indexOf('?')
            if (queryStart >= 0) {
                rest.substring(queryStart + 1).split('&').filter { it.isNotEmpty() }.forEach { pair ->
                    val eq = pair.indexOf('=')
                    val key = if (eq >= 0) pair.substring(0, eq) else pair
                    val value = if (eq >= 0) pair.substring(eq + 1) else ""
                    all[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
                }
                rest = rest.substring(0, queryStart)
            }
            all.putAll(params)
            return Route(schema, rest, all, request, routes[rest])
        }

        /**
         * Puts one parameter the way the router's injector reads it back: Boolean and Char under
         * the key, other simple values also as text under key + "_origin", Bundles, Parcelables
         * and Serializable beans as such, everything else as JSON text under the key.
         */
        fun putExtra(bundle: Bundle, key: String, value: Any?) {
            when {
                value == null -> Unit
                value is Boolean -> bundle.putBoolean(key, value)
                value is Char -> bundle.putChar(key, value)
                SimpleTypes.isSimpleValue(value) -> {
                    when (value) {
                        is String -> bundle.putString(key, value)
                        is Int -> bundle.putInt(key, value)
                        is Long -> bundle.putLong(key, value)
                        is Double -> bundle.putDouble(key, value)
                        is Float -> bundle.putFloat(key, value)
                        is Short -> bundle.putShort(key, value)
                        is Byte -> bundle.putByte(key, value)
                    }
                    bundle.putString("${key}_origin", value.toString())
                }
                value is Bundle -> bundle.putBundle(key, value)
                value is Parcelable -> bundle.putParcelable(key, value)
                value is List<*> && value.isNotEmpty() && value.all { it is Parcelable } ->
                    @Suppress("UNCHECKED_CAST")
                    bundle.putParcelableArrayList(key, ArrayList(value as List<Parcelable>))
                value is Serializable && value !is Collection<*> && value !is Map<*, *> && value !is Enum<*> ->
                    bundle.putSerializable(key, value)
                else -> bundle.putString(key, JsonUtils.toJson(value))
            }
        }
    }

    fun get(key: String): Any? = params[key]

    fun param(key: String): Any? = params[key]

    fun getRaw(key: String): Any? = params[key]

    fun params(): Map<String, Any?> = params

    fun destination(): RouteInfo? = destination

    fun resultRequest(): ActivityRequest? = request

    fun getString(key: String, default: String? = null): String? = params[key]?.toString() ?: default

    fun getParam(key: String): String? = getString(key)

    fun getStringParam(key: String): String? = getString(key)

    fun getInt(key: String, default: Int = 0): Int = when (val value = params[key]) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull() ?: default
        else -> default
    }

    fun intParam(key: String, default: Int = 0): Int = getInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = when (val value = params[key]) {
        is Number -> value.toLong()
        is String -> value.trim().toLongOrNull() ?: default
        else -> default
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = when (val value = params[key]) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        is String -> when (value.trim().lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> default
        }
        else -> default
    }

    /**
     * The parameter as [clazz]: the value itself when it is one, else parsed from JSON text.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val value = params[key] ?: return null
        if (clazz.isInstance(value)) return clazz.cast(value)
        return (value as? String)?.let { JsonUtils.fromJson<T>(it, clazz) }
    }

    /**
     * All parameters as intent extras or fragment arguments.
     */
    fun getExtras(): Bundle = Bundle().also { bundle ->
        params.forEach { (key, value) -> putExtra(bundle, key, value) }
    }

    override fun toString(): String = "Route(schema=$schema, path=$path, params=$params)"
}
