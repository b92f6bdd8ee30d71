/*
 * Resolves values for the annotated fields of Activities and Fragments from the Bundle that
 * carried them. getVariable picks the Bundle by the injection's component type: Fragment
 * arguments, or the extras of the Activity's intent. It then decodes the entry for the key
 * according to the ExtraType. resolvePrimitiveType reads Boolean and Char under the key itself,
 * and most other simple types from a companion String entry named key plus "_origin".
 * resolveJsonType parses JSON text, and AUTO chooses among Bundle, simple type, stored object and
 * JSON, in that order.
 */
package com.obrovan.base.router.inject

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.state.ComponentType
import injection.BaseInjection
import logging.LoggerProvider.logger
import app.variables.VariableResolver
import extra.ExtraType
import core.router.JsonUtils
import core.router.SimpleTypes
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * 依赖注入器
 */
class AndroidInjector : VariableResolver {
    /**
     * Log tag shared by every log line in this class.
     */
    private val TAG = AndroidInjector::class.java.simpleName

    /**
     * Returns null when the component type is neither FRAGMENT nor ACTIVITY, or when no Bundle is
     * found. Otherwise the result is whatever the chosen branch decodes, which is null for an
     * absent entry.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getVariable(injection: BaseInjection<*>,
                                    component: Any?, key: String, parameterType: Type, parameterClass: KClass<*>, serialization: ExtraType): T? {
        val bundle = when (injection.getType()){
            // annotated field in fragment
            ComponentType.FRAGMENT -> (component as? Fragment)?.arguments
            // annotated field in activity
            ComponentType.ACTIVITY ->(component as? Activity)?.intent?.extras
            else -> {
                // not support other component ATM
                logger().e(TAG, "getVariable :: resolving[$key] : error, Injector only support Activity and Fragment")
                return null
            }
        }
        // Reached when the safe cast to Fragment or Activity fails, when a Fragment has no
        // arguments, or when the intent carries no extras.
        if (null == bundle){
            logger().e(TAG, "getVariable :: resolving[$key] : error, bundle is null")
            return null
        }
        val value :Any?= when(serialization){
            ExtraType.PRIMITIVE -> {
                logger().v(TAG, "getVariable :: resolving[$key] : Primitive")
                resolvePrimitiveType(key, bundle, parameterClass)
            }
            ExtraType.JSON ->{
                logger().v(TAG, "getVariable :: resolving[$key] : Json")
                // JSON is stored as a String under the key itself and is parsed into the full
                // generic parameterType, not only the raw class.
                resolveJsonType<Any>(key, bundle.getString(key), parameterType)
            }
            ExtraType.SERIALIZABLE ->{
                logger().v(TAG, "getVariable :: resolving[$key] : Serializable")
                // Serializable, Parcelable and Parcelable-list entries are read directly under the
                // key; no "_origin" entry is involved.
                bundle.getSerializable(key)
            }
            ExtraType.PARCELABLE ->{
                logger().v(TAG, "getVariable :: resolving[$key] : Parcelable")
                bundle.getParcelable<Parcelable>(key)
            }
            ExtraType.PARCELABLE_LIST ->{
                logger().v(TAG, "getVariable :: resolving[$key] : ParcelableList")
                bundle.getParcelableArrayList<Parcelable>(key)
            }
            ExtraType.AUTO ->{
                when {
                    // A nested Bundle field is taken whole from the entry under the key.
                    parameterClass == Bundle::class ->{
                        logger().v(TAG, "getVariable :: resolving[$key] : auto resolve to Bundle")
                        bundle.getBundle(key)
                    }
                    // Checked before the object branch, so a type that SimpleTypes accepts is
                    // always read through resolvePrimitiveType, even if a typed value sits under
                    // the key.
                    SimpleTypes.isSimpleType((parameterClass as KClass<Any>).java) ->{
                        logger().v(TAG, "getVariable :: resolving[$key] : auto resolve to Primitive")
                        resolvePrimitiveType(key, bundle, parameterClass)
                    }
                    // A route call hands an object over as it is (Serializable, Parcelable).
                    bundle.get(key).let { it != null && it !is String } -> bundle.get(key)
                    else ->{
                        // Reached when the entry is missing or is a String. For example, "user"
                        // holding "{\"id\":1}" is parsed into parameterType, while a missing entry
                        // gives null.
                        logger().v(TAG, "getVariable :: resolving[$key] : auto resolve to Json")
                        resolveJsonType<Any>(key, bundle.getString(key), parameterType)
                    }
                }
            }
        }
        logger().v(TAG, "getVariable :: resolved[$key] : value = $value, type = $serialization")
        return value as T
    }

    /**
     * Null, empty or blank JSON skips parsing and returns null. A parse exception is logged and
     * printed, and also yields null instead of propagating.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> resolveJsonType(key: String, json: String?, type: Type): T? {
        logger().v(TAG, "resolveJsonType :: key = $key, json = $json")
        var value: Any? = null
        if (!json.isNullOrBlank()) {
            try {
                value = JsonUtils.fromJson(json, type)
            } catch (exp: Exception) {
                logger().e(TAG, "resolveJsonType :: key = $key : failed with exp = ${exp.message}")
                exp.printStackTrace()
            }
        }
        return value as T?
    }

    /**
     * Example: for key "count" and Int, an entry "count_origin" = "42" gives 42, while "4x" or a
     * missing entry gives null. For Boolean or Char, a value of another type under the key also
     * gives null through the safe cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> resolvePrimitiveType(key: String, bundle: Bundle, clazz: KClass<T>): T?{
        val value: Any? = when (clazz) {
            Boolean::class -> ((bundle[key] as? Boolean).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type = Boolean")
            })
            // toByteOrNull yields null for out-of-range text such as "300" rather than wrapping
            // the value.
            Byte::class -> ((bundle.getString("${key}_origin")?.toByteOrNull()).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Byte")
            })
            Char::class -> ((bundle[key] as? Char).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Char")
            })
            Short::class -> ((bundle.getString("${key}_origin")?.toShortOrNull()).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Short")
            })
            Int::class -> ((bundle.getString("${key}_origin")?.toIntOrNull()).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Int")
            })
            Long::class -> ((bundle.getString("${key}_origin")?.toLongOrNull()).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Long")
            })
            Float::class -> ((bundle.getString("${key}_origin")?.toFloatOrNull()).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Float")
            })
            Double::class -> ((bundle.getString("${key}_origin")?.toDouble()).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Double")
            })
            // String fields are read from the "_origin" entry, not from the key, so a String
            // stored only under the key is not found here.
            String::class -> ((bundle.getString("${key}_origin")).also {
                logger().v(TAG, "resolvePrimitiveType :: key = $key, value = $it type is String")
            })
            else -> {
                logger().e(TAG, "resolvePrimitiveType :: type is resolve as basic, but not support by router injector, key = $key, type = $clazz")
                null
            }
        }
        return value as T?
    }
}
