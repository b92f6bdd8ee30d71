package app.resource

import android.util.Log
import tasks.TaskRunner
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Fetches resource files into local folders and packs files into zip archives.
 */
object ResourceLoader {

    private const val TAG = "ResourceLoader"

    /**
     * Progress of one unpack or download; every step has an empty default.
     */
    interface LoadListener {
        fun onStart() {}
        fun onSuccess() {}
        fun onFailure(reason: String?) {}
        fun onCancel() {}
        fun onEnd() {}
    }

    /**
     * Packs [files] (paths; missing ones are skipped) flat into a new zip at [zipFilePath].
     * Returns false when nothing could be written.
     */
    fun zipFiles(files: List<String>, zipFilePath: String): Boolean {
        return try {
            val zipFile = File(zipFilePath)
            zipFile.parentFile?.mkdirs()
            ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
                files.map(::File).filter { it.isFile }.forEach { file ->
                    zip.putNextEntry(ZipEntry(file.name))
                    FileInputStream(file).use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "zipFiles :: $zipFilePath failed", e)
            false
        }
    }

    /**
     * Fetches each url on a background thread into the folder and file name at the same index
     * (the url's last segment when no name is given); a "zip" resource type is unpacked into its
     * folder instead.
     */
    fun load(urls: List<String>, folderPaths: List<String>?, fileNames: List<String>?, resTypes: List<String>?) {
        urls.forEachIndexed { index, url ->
            val folder = folderPaths?.getOrNull(index) ?: return@forEachIndexed
            val name = fileNames?.getOrNull(index) ?: url.substringAfterLast('/')
            val type = resTypes?.getOrNull(index)
            TaskRunner.execute {
                try {
                    File(folder).mkdirs()
                    URL(url).openStream().use { input ->
                        if (type.equals("zip", ignoreCase = true)) {
                            unzip(ZipInputStream(input), File(folder))
                        } else {
                            FileOutputStream(File(folder, name)).use { input.copyTo(it) }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "load :: $url failed", e)
                }
            }
        }
    }

    private fun unzip(zip: ZipInputStream, folder: File) {
        val root = folder.canonicalPath + File.separator
        var entry = zip.nextEntry
        while (entry != null) {
            val target = File(folder, entry.name)
            // Entries that would land outside the folder are skipped.
            if (target.canonicalPath.startsWith(root)) {
                if (entry.isDirectory) target.mkdirs() else {
                    target.parentFile?.mkdirs()
                    FileOutputStream(target).use { zip.copyTo(it) }
                }
            }
            entry = zip.nextEntry
        }
    }
}
