/*
 * Stores values per serial descriptor under typed keys, using two levels of concurrent maps. The
 * inner map for a descriptor is created on its first put.
 */
package json.writer

import kotlinx.serialization.descriptors.SerialDescriptor

class TypedValueCache {
    private val cache: MutableMap<SerialDescriptor, MutableMap<CacheKey<*>, Any>> =
        ConcurrentMaps.createConcurrentMap(16)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(descriptor: SerialDescriptor, key: CacheKey<T>): T? =
        cache[descriptor]?.get(key) as? T

    fun <T : Any> getOrPut(
        descriptor: SerialDescriptor,
        key: CacheKey<T>,
        defaultValue: () -> T
    ): T = get(descriptor, key) ?: defaultValue().also { put(descriptor, key, it) }

    fun <T : Any> put(descriptor: SerialDescriptor, key: CacheKey<T>, value: T) {
        cache.getOrPut(descriptor) {
            ConcurrentMaps.createConcurrentMap(2)
        }[key] = value
    }

    /**
     * It has no equals override, so keys compare by identity and each instance names its own slot.
     */
    class CacheKey<T : Any>
}
