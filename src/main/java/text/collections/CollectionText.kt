/*
 * Text-joining helpers for lists: joinToString hands a fresh StringBuilder to joinTo, which writes
 * each element through appendElement to choose how it is rendered. A list-specific filterNotNull
 * is also here.
 */
package text.collections

fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        // A given transform is applied to every element, including null ones.
        transform != null -> append(transform(element))
        element == null -> append("null")
        element is Char -> append(element)
        element is CharSequence -> append(element)
        else -> append(element.toString())
    }
}

fun <T : Any> List<T?>.filterNotNull(): List<T> {
    // Capacity is the full size, so the list never grows, even when no element is null.
    val result = ArrayList<T>(size)
    for (index in indices) {
        val element = get(index)
        if (element != null) result.add(element)
    }
    return result
}

/**
 * Appends the elements to [buffer] between [prefix] and [postFix], separated by [separator].
 * With a non-negative [limit], only that many elements are appended, followed by [head].
 */
fun <T, A : Appendable> List<T>.joinTo(
    buffer: A,
    separator: CharSequence,
    prefix: CharSequence,
    postFix: CharSequence,
    limit: Int,
    head: CharSequence,
    transform: ((T) -> CharSequence)?
): A {
    buffer.append(prefix)
    var count = 0
    for (element in this) {
        // The separator is written before the limit check, so limit 2 over [a, b, c] appends "a,
        // b, " and then breaks, giving "a, b, ...".
        if (++count > 1) buffer.append(separator)
        if (limit < 0 || count <= limit) {
            buffer.appendElement(element, transform)
        } else break
    }
    // Head is added only when the loop stopped past the limit: limit 0 on a non-empty list gives
    // just head, while a list of exactly limit elements gets none.
    if (limit in 0..<count) buffer.append(head)
    buffer.append(postFix)
    return buffer
}

fun <T> List<T>.joinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): String {
    return joinTo(
        StringBuilder(),
        separator,
        prefix,
        postfix, limit, truncated, transform
    ).toString()
}
