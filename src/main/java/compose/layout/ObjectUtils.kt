package compose.layout

/**
 * 判断两个对象是否属于同一个类型。
 *
 * @param a 第一个对象。
 * @param b 参与比较的对象。
 */
internal fun isSameClass(
    a: Any,
    b: Any,
): Boolean {
    // Compares runtime classes, so a subclass instance never matches an instance of its parent.
    return a.javaClass == b.javaClass
}
