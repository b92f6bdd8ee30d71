package tracing

/** Where the code that asks was called from, as "Class.method(File:line)", for log lines. */
object CallerInfo {

    @JvmStatic
    fun current(): String = caller()

    @JvmStatic
    fun get(): String = caller()

    private fun caller(): String {
        val stack = Throwable().stackTrace
        val frame = stack.firstOrNull { it.className != CallerInfo::class.java.name } ?: return "unknown"
        return "${frame.className}.${frame.methodName}(${frame.fileName}:${frame.lineNumber})"
    }
}
