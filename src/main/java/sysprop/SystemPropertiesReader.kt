/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, which is looked up once in the constructor. getString returns the trimmed property value,
 * or the caller's default when the value is empty or equals the default, or when any reflection
 * step throws; errors are logged and never propagated.
 */
package sysprop

import app.setup.CommonLogHolder
import java.lang.reflect.Method

// 反射调用系统的sp类读取sp
class SystemPropertiesReader {
    private val TAG = "SystemProperties"
    private var systemPropertiesClass: Class<*>? = null

    /**
     * If the lookup fails the class reference stays null, and getString then throws at the !! and
     * returns the default.
     */
    constructor() {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties")
        } catch (e: Exception) {
            CommonLogHolder.commonLogger.error(TAG, e, "ReflectSystemProperties load error", false)
        }
        CommonLogHolder.commonLogger.verbose(TAG, "ReflectSystemProperties : load Success")
    }

    fun getString(key: String, defaultValue: String): String {
        var value: String = defaultValue
        var throwable: Throwable? = null
        try {
            val getMethod: Method =
                systemPropertiesClass!!.getDeclaredMethod("get", String::class.java, String::class.java)
            value = getMethod.invoke(null, key, defaultValue) as String
            if (value.length <= 0 || value == defaultValue) {
                value = defaultValue
            }
        } catch (e: Throwable) {
            throwable = e
            value = defaultValue
        }
        // 读取失败时不再处理默认值
        if (throwable == null) {
            try {
                value = value.trim()
            } catch (e: Throwable) {
                throwable = e
            }
        }
        throwable?.let {
            CommonLogHolder.commonLogger.error(TAG, it, "SystemProperties getString error", false)
        }
        // Written on every path, including after an error has been logged.
        CommonLogHolder.commonLogger.verbose(
            TAG,
            "SystemProperties getString success : key $key, default $defaultValue, value $value"
        )
        return value
    }
}
