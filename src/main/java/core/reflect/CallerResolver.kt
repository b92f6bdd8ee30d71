/*
 * Walks the current thread's stack trace to name the class that called into a given object,
 * skipping JDK, Android, Kotlin and similar runtime frames; CallerResolver exposes the same lookup
 * as an object member.
 */
package core.reflect

// 返回调用栈中位于 self 所在类之后的第一个非框架类名
fun getCallerClassName(self: Any): String {
    val selfClassName = self::class.java.name
    val stackTrace = Thread.currentThread().stackTrace
    // Stays true once a frame of self's class is seen, so later frames of that class are skipped
    // and the next non-framework frame wins.
    var found = false
    for (frame in stackTrace) {
        if (frame.className == selfClassName) {
            found = true
        } else if (found) {
            if (!isFrameworkClass(frame.className)) {
                return frame.className
            }
        }
    }
    // Empty when self's class never appears on the stack or only framework frames follow it.
    return ""
}

private fun isFrameworkClass(className: String): Boolean {
    return className.startsWith("java.")
            || className.startsWith("android.")
            || className.startsWith("androidx.")
            || className.startsWith("com.android.")
            || className.contains("sun.reflect")
            || className.contains("kotlin.")
            || className.contains("kotlinx.")
            || className.contains("dalvik.system")
            || className.contains("com.android.internal.os")
            || className.contains("D8\$")
            || className == "null"
}

/** The caller lookup under the name the effect players call it by. */
object CallerResolver {
    fun getCallerClassName(self: Any): String = core.reflect.getCallerClassName(self)
}
