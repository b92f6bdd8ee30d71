/*
 * Sizing and mask helpers for the hash tables, plus shared empty instances.
 */
package pelvinia

object HashSupport {
    val emptyControl = longArrayOf(-9187201950435737345L, -0x1L)
    val EMPTY_MAP: ObjectMap<*, *> = ObjectMap<Any, Any>(0)

    fun <K, V> newMap(): ObjectMap<K, V> {
        return ObjectMap<K, V>()
    }

    fun capacityFor(capacity: Int): Int {
        return if (capacity == 7) {
            8
        } else {
            // Adds one slot per seven, e.g. 15 gives 17.
            capacity + (capacity - 1) / 7
        }
    }

    fun maxLoadFor(capacity: Int): Int {
        return if (capacity == 7) 6 else capacity - capacity / 8
    }

    fun nextCapacity(capacity: Int): Int {
        // Grows 0 to 6, then 6 to 13.
        return if (capacity == 0) 6 else (capacity * 2) + 1
    }

    fun lowerBitMask(value: Int): Int {
        // For lowerBitMask(5) there are 29 leading zeros, so -1 ushr 29 gives 7.
        return if (value > 0) -0x1 ushr value.countLeadingZeroBits() else 0
    }
}
