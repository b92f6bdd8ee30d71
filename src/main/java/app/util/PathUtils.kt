package app.util

import java.io.File

object PathUtils {
    /** The path of name inside base; null while base is (no such storage). */
    fun join(base: String?, name: String): String? = base?.let { File(it, name).path }
}
