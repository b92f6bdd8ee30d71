/*
 * Identifies a Kotlin class by the name nameOf gives it. Equality and hashing use only that name,
 * so two TypeKeys are equal whenever the names match.
 */
package reflect.key

import app.typenames.nameOf
import kotlin.reflect.KClass

/**
 * A unique key identifying a Kotlin [type].
 */
@Suppress("EqualsOrHashCode")
class TypeKey(val type: KClass<*>) : ValueHolder {

    /**
     * Computed once, when the key is constructed.
     */
    private val typeName = type.nameOf()
    override val value: String
        get() = typeName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as TypeKey

        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString() = "q:'$value'"
}
