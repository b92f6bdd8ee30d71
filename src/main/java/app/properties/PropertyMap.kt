/*
 * Holds Property entries by key in insertion order; re-adding a key replaces the entry but keeps
 * its first position.
 */
package app.properties

/**
 * 非线程安全
 */
class PropertyMap {
    private val properties = LinkedHashMap<String, Property>()

    fun addProperty(property: Property) {
        properties[property.key] = property
    }

    fun putProperty(key: String, value: String?) {
        addProperty(Property(key, value))
    }

    override fun toString(): String {
        return properties.values.joinToString(",", "[", "]")
    }
}
