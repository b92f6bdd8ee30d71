package mediafile

import android.content.Context
import java.io.File

/** A new file for a capture: type 1 a photo, 2 a video, named by time, in dir (else the app's files). */
object MediaFileCreator {
    fun create(context: Context, type: Int, dir: String?, extension: String): File {
        val folder = File(dir ?: context.filesDir.absolutePath).apply { mkdirs() }
        val prefix = if (type == 2) "VID" else "IMG"
        return File(folder, "${prefix}_${System.currentTimeMillis()}$extension")
    }
}
