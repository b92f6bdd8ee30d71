package files

import java.io.File

/** Whether a file stands at this path. */
fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
