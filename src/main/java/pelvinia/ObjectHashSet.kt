/*
 * Read side of an open-addressing hash set: groups packs control bytes eight per Long, and slots
 * holds elements at the same positions. contains probes groups for bytes that match seven hash
 * bits and confirms each hit by equality. joinToString, equals and hashCode read only slots whose
 * control byte is below 0x80. The fields are public and mutable, so writers must keep them
 * consistent.
 */
package pelvinia

import arrays.EmptyObjects

abstract class ObjectHashSet<E> internal constructor() {
    @JvmField
    var size: Int = 0

    /**
     * Byte k of groups[g] describes slots[g*8 + k]; contains also reads groups[startIndex + 1].
     */
    @JvmField
    var groups: LongArray = HashSupport.emptyControl

    @JvmField
    var slots: Array<out Any?> = EmptyObjects.EMPTY_OBJECTS

    /**
     * Wraps probe indexes; at the default 0 every probe stays at index 0.
     */
    @JvmField
    var capacityMask: Int = 0

    val capacity: Int
        get() = capacityMask

    val count: Int
        get() = size

    operator fun contains(element: E?): Boolean {
        // The low seven bits of the scrambled hash become the tag h2; the bits above them pick the
        // first probe index.
        var h = element.hashCode() * -0x3361d2af
        h = h xor (h shl 16)
        val hashBase = h
        val h2 = hashBase and 0x7F
        val indexInMask = capacityMask
        var index = hashBase ushr 7 and indexInMask
        var increment = 0
        while (true) {
            val startIndex = index shr 3
            // Index 11 gives startIndex 1 and bitOffset 24.
            val bitOffset = index and 7 shl 3

            // Joins eight control bytes from index across two Longs; at bitOffset 0 the mask is 0,
            // because a shift by 64 acts as a shift by 0.
            val window = groups[startIndex] ushr bitOffset or
                    (groups[startIndex + 1] shl (64 - bitOffset) and (-bitOffset.toLong() shr 63))
            // 每个字节与 h2 相等的位置
            val candidates = h2 * 0x0101010101010101L xor window
            // Marks the high bit of bytes equal to h2; hits may be false, so each one is checked
            // against slots.
            var match = candidates.inv() and (candidates - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (match != 0L) {
                // Byte offset of the lowest hit plus index, wrapped by the mask.
                val matchIndex = (match.countTrailingZeroBits() shr 3) + index and indexInMask
                if (slots[matchIndex] == element) return matchIndex >= 0
                match = match and (match - 1)
            }
            // 组内存在空槽位时查找结束
            if (window and (window.inv() shl 6) and -0x7f7f7f7f7f7f7f80L != 0L) return false

            increment += 8
            // Steps grow by 8, so probes land 8, 24 and 48 past the start.
            index = index + increment and indexInMask
        }
    }

    fun isEmpty(): Boolean = size == 0

    fun joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((E) -> CharSequence)? = null
    ): String {
        val builder = StringBuilder()
        builder.append(prefix)
        // The last group index is groups.size - 2, so the final Long is never visited as a group;
        // with the two-Long empty control array only group 0 is read.
        val indexLastGroup = groups.size - 2
        if (indexLastGroup >= 0) {
            var startIndex = 0
            var appended = 0
            while (true) {
                var nextGroup = groups[startIndex]
                // 跳过全部为空或已删除的组
                if (nextGroup.inv() shl 7 and nextGroup and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    var bodyValue = (indexLastGroup - startIndex).inv() ushr 31
                    bodyValue = 8 - bodyValue
                    for (k in 0 until bodyValue) {
                        // 控制字节小于 0x80 表示该槽位已占用
                        if ((nextGroup and 0xFFL) < 128L) {
                            @Suppress("UNCHECKED_CAST")
                            val element = slots[(startIndex shl 3) + k] as E
                            // With limit 2 the third element appends truncated and returns without
                            // postfix; a limit of -1 never truncates.
                            if (appended == limit) {
                                builder.append(truncated)
                                return builder.toString()
                            }
                            if (appended != 0) {
                                builder.append(separator)
                            }
                            if (transform == null) {
                                builder.append(element)
                            } else {
                                builder.append(transform(element))
                            }
                            appended++
                        }
                        nextGroup = nextGroup shr 8
                    }
                    if (bodyValue != 8) break
                }
                if (startIndex == indexLastGroup) break
                startIndex++
            }
        }
        builder.append(postfix)
        return builder.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ObjectHashSet<*>) return false
        @Suppress("UNCHECKED_CAST")
        val otherTmp = other as ObjectHashSet<Any?>
        // With equal counts, every occupied slot visited here must be found by the other set's
        // contains.
        if (otherTmp.count != count) return false
        val indexLastGroup = groups.size - 2
        if (indexLastGroup < 0) return true
        var startIndex = 0
        var base = startIndex shl 3
        while (true) {
            var nextGroup = groups[startIndex]
            // 跳过全部为空或已删除的组
            if (nextGroup.inv() shl 7 and nextGroup and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                var bodyValue = (indexLastGroup - startIndex).inv() ushr 31
                bodyValue = 8 - bodyValue
                for (k in 0 until bodyValue) {
                    // 控制字节小于 0x80 表示该槽位已占用
                    if ((nextGroup and 0xFFL) < 128L) {
                        if (!otherTmp.contains(slots[base + k])) return false
                    }
                    nextGroup = nextGroup shr 8
                }
                if (bodyValue != 8) return true
            }
            if (startIndex == indexLastGroup) return true
            startIndex++
            base = startIndex shl 3
        }
    }

    override fun hashCode(): Int {
        var hash = 0
        val indexLastGroup = groups.size - 2
        if (indexLastGroup < 0) return hash
        var startIndex = 0
        var base = startIndex shl 3
        while (true) {
            var nextGroup = groups[startIndex]
            // 跳过全部为空或已删除的组
            if (nextGroup.inv() shl 7 and nextGroup and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                var bodyValue = (indexLastGroup - startIndex).inv() ushr 31
                bodyValue = 8 - bodyValue
                for (k in 0 until bodyValue) {
                    // 控制字节小于 0x80 表示该槽位已占用
                    if ((nextGroup and 0xFFL) < 128L) {
                        // Summing, with null counted as 0, makes the hash independent of slot
                        // order.
                        hash += slots[base + k]?.hashCode() ?: 0
                    }
                    nextGroup = nextGroup shr 8
                }
                if (bodyValue != 8) return hash
            }
            if (startIndex == indexLastGroup) return hash
            startIndex++
            base = startIndex shl 3
        }
    }

    override fun toString(): String {
        // A set that contains itself prints (this) instead of recursing.
        return this.joinToString(prefix = "[", postfix = "]") { set -> if (set === this) "(this)" else set.toString() }
    }
}
