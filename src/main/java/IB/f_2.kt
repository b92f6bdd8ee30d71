package IB

import java.io.File

/** File name helpers: o() is the file's name without its extension. */
object f_2 {
    @JvmStatic
    fun o(file: File): String = file.nameWithoutExtension
}
