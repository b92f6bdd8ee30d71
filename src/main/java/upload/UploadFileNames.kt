package upload

import java.util.Locale
import java.util.UUID

/** Names of the files a moment uploads: unique on the server, keeping the file's extension. */
object UploadFileNames {
    private val VIDEO_EXTENSIONS = setOf("mp4", "3gp", "mov", "mkv", "webm", "avi")

    fun generate(name: String): String {
        val extension = name.substringAfterLast('.', "")
        val unique = UUID.randomUUID().toString().replace("-", "")
        return if (extension.isEmpty()) unique else "$unique.$extension"
    }

    fun isVideoFile(path: String?): Boolean =
        path?.substringAfterLast('.', "")?.lowercase(Locale.ROOT) in VIDEO_EXTENSIONS
}
