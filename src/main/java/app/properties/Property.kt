/*
 * Immutable key with an optional string value, stored by PropertyMap.
 */
package app.properties

class Property(
    /**
     * 属性键
     */
    val key: String,
    /**
     * 属性值
     */
    val value: String?
) {}
