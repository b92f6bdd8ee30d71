/*
 * Resolves scratch folders under a temp path built from the external files directory. dirForType
 * maps the four media type names to subfolders and falls back to the temp folder itself, and
 * ensureDir creates each folder on demand.
 */
package app.storage

import app.util.PathUtils
import java.io.File

object MediaDirectories {
    @JvmStatic
    fun dirForType(type: String?): File? {
        return when (type) {
            "image" -> ensureDir(tempDir(), "image")
            "image_compressed" -> ensureDir(tempDir(), "image_compressed")
            "video" -> ensureDir(tempDir(), "video")
            "video_compressed" -> ensureDir(tempDir(), "video_compressed")
            else -> tempDir()
        }
    }

    /**
     * With a null parent, File takes the joined string as the whole path, and a null path yields
     * null.
     */
    fun tempDir(): File? = tempDirPath()?.let { ensureDir(null, it) }

    fun tempDirPath(): String? {
        // 使用外部文件目录
        val base = AppContextHolder.getContext().getExternalFilesDir(null)
        return PathUtils.join(base?.absolutePath, "temp")
    }

    fun ensureDir(parent: File?, name: String): File {
        val dir = File(parent, name).apply { deleteOnExit() }
        // A plain file sitting on the path is deleted first, so mkdirs can then create the
        // directory there.
        if (dir.isDirectory.not()) dir.delete()
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
