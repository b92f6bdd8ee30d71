package com.obrovan.base.util.utils

import android.system.Os
import java.io.File

/** File helpers: deleting files and folders, preparing a folder, and a file's extended attributes. */
object FileUtil {

    /** Deletes the file at [path]; a folder is deleted with its contents. Null or blank does nothing. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = if (path.isNullOrBlank()) false else deleteFile(File(path))

    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null || !file.exists()) return false
        return if (file.isDirectory) deleteDirectory(file) else file.delete()
    }

    /** Deletes whatever is at [path], files and folders alike. */
    @JvmStatic
    fun delete(path: String?): Boolean = deleteFile(path)

    @JvmStatic
    fun deleteDirectory(dir: File?): Boolean = dir != null && dir.deleteRecursively()

    /** Makes sure the folder at [path] exists; false when it can't be made. */
    @JvmStatic
    fun prepareDir(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    /** The extended attribute [name] of the file at [path] ("user." is added), "" when unset. */
    @JvmStatic
    fun c(path: String, name: String): String {
        val value = try {
            Os.getxattr(path, "user.$name")
        } catch (e: Exception) {
            // ENODATA: the attribute was never set.
            return ""
        }
        return String(value, Charsets.UTF_8)
    }

    /** Sets the extended attribute [name] of the file at [path] to [value]. */
    @JvmStatic
    fun e(path: String, name: String, value: String): Boolean {
        Os.setxattr(path, "user.$name", value.toByteArray(Charsets.UTF_8), 0)
        return true
    }
}
