/*
 * Holds an event's name and a JSON property object that is created on first use and filled by
 * typed put methods. Every put ignores null or blank keys, and the string and array puts also
 * ignore empty values, so missing data never becomes a JSON entry. Exceptions raised while storing
 * are printed and swallowed. toJsonString and toString both serialize this same object and create
 * it if needed.
 */
package event

import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONArray
import org.json.JSONObject

/**
 * 事件类。
 *
 * @param name 事件名称。
 */
abstract class EventBase(private val name: String? = null) {

    /**
     * 延迟创建的字符串集合。
     */
    private val keySet: CopyOnWriteArraySet<String> by lazy { CopyOnWriteArraySet<String>() }

    /**
     * 事件名称。
     */
    open fun getName() = name

    /**
     * 事件属性，首次访问时创建。
     */
    private var properties: JSONObject? = null

    /**
     * 事件属性。
     */
    open fun getProperties(): JSONObject {
        // Reads into a local so the null check and the return act on a single non-null value.
        var props = properties
        if (null == props) {
            props = JSONObject()
            properties = props
        }
        return props
    }

    /**
     * 将属性存入 [getProperties] 中。
     */
    fun putBoolean(key: String?, value: Boolean) {
        try {
            if (null != key && !key.isBlank()) {
                getProperties().put(key, value)
            }
        } catch (e: Exception) {
            // The failure is only printed, so the caller cannot tell that the property was not
            // stored.
            e.printStackTrace()
        }
    }

    /**
     * 将属性存入 [getProperties] 中。
     */
    fun putInt(key: String?, value: Int) {
        try {
            if (null != key && !key.isBlank()) {
                getProperties().put(key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将属性存入 [getProperties] 中。
     */
    fun putArray(key: String?, array: JSONArray?) {
        try {
            // A null array and an array of length 0 are both skipped, so no empty list is written.
            if (null != key && !key.isBlank()
                && array != null && array.length() > 0
            ) {
                getProperties().put(key, array)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将属性存入 [getProperties] 中。
     */
    fun putLong(key: String?, value: Long) {
        try {
            if (null != key && !key.isBlank()) {
                getProperties().put(key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将属性存入 [getProperties] 中。
     */
    fun putString(key: String?, value: String?) {
        try {
            // A value such as " " counts as blank and is not stored, just like null.
            if (null != key && !key.isBlank()
                && null != value && !value.isBlank()
            ) {
                getProperties().put(key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取 JSON 字符串的事件属性。
     */
    fun toJsonString(): String {
        // Holds only the properties and leaves out the name; an event with no stored puts gives
        // {}.
        return getProperties().toString()
    }

    override fun toString(): String {
        // Calls getProperties, so printing an event creates its property object if it is still
        // absent.
        return "${this::class.java.simpleName}(properties=${getProperties()})"
    }
}
