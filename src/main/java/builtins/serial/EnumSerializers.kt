package builtins.serial

import yB.b0

/**
 * Builds an enum serializer whose descriptor carries the given names and annotations.
 *
 * @param names Optional serial names for enum entries, by index.
 * An entry without one uses its own name.
 *
 * @param entryAnnotations Optional serial annotations for enum entries, by index.
 *
 * @param annotations Optional annotations of the enum class itself.
 */
public fun <T : Enum<T>> createEnumSerializer(
    serialName: String,
    values: Array<T>,
    names: Array<String?>,
    entryAnnotations: Array<Array<Annotation>?>,
    annotations: Array<Annotation>?,
): hC.b_2<T> {
    val descriptor: lC.g0_2 = lC.w_2(serialName, values.size)
    // Annotations of the enum class itself are added before any entry.
    if (annotations != null) {
        for (value in annotations) {
            descriptor.s(value)
        }
    }
    // Entries go in declaration order, so an entry's index here matches its index in values.
    for ((index, name) in values.withIndex()) {
        // If no serial name comes back for this index, the entry's own name is used.
        val elementName = names.b0(index) ?: name.name
        descriptor.m(elementName)
        val elementAnnotations = entryAnnotations.b0(index)
        // An entry's annotations are added right after its name.
        if (elementAnnotations != null) {
            for (value in elementAnnotations) {
                descriptor.r(value)
            }
        }
    }
    return lC.x_2(serialName, values, descriptor)
}

/**
 * Builds an enum serializer for [values] under [serialName].
 */
public fun <T : Enum<T>> createSimpleEnumSerializer(
    serialName: String,
    values: Array<T>,
): hC.b_2<T> {
    return lC.x_2(serialName, values)
}
