/*
 * Tests whether a class or a runtime value is String or one of the eight primitive kinds.
 */
package core.router

object SimpleTypes {
    /**
     * Matches only primitive classes, so boxed types fail: Int::class.javaPrimitiveType gives
     * true, but java.lang.Integer gives false.
     */
    fun isSimpleType(type: Class<*>): Boolean {
        return (type == String::class.java
                || type == Boolean::class.javaPrimitiveType
                || type == Byte::class.javaPrimitiveType
                || type == Char::class.javaPrimitiveType
                || type == Int::class.javaPrimitiveType
                || type == Short::class.javaPrimitiveType
                || type == Long::class.javaPrimitiveType
                || type == Double::class.javaPrimitiveType
                || type == Float::class.javaPrimitiveType)
    }

    /**
     * Boxed runtime values pass, for example 5 held as Any? is Int; null matches none of the
     * checks and returns false.
     */
    fun isSimpleValue(value: Any?): Boolean {
        return (value is String
                || value is Boolean
                || value is Byte
                || value is Char
                || value is Int
                || value is Short
                || value is Long
                || value is Double
                || value is Float)
    }
}
