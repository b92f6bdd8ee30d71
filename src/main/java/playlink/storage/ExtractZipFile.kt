/*
 * Unpacks a zip file into an output directory and reports progress to a suspending listener as the
 * fraction of entries handled. The archive is read twice. countZipEntries first gives the total,
 * then the entries are streamed one at a time. Directories are made through the storage manager,
 * and files are written through one shared 8 KB buffer. Entries that resolve outside the output
 * directory are skipped, as are files whose parent directory cannot be made. Any exception during
 * extraction is rethrown as a PlayLinkException with the cause attached.
 */
package playlink.storage

import com.telnolio.playlink.exceptions.PlayLinkException
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

suspend fun extractZipFile(
    zipFile: File,
    storageManager: StorageManager,
    outputDirectory: File,
    progressListener: suspend (progress: Float) -> Unit
) {
    // These checks run before the try block, so a missing archive or a target that cannot be
    // created throws its own message, not the generic extraction failure.
    if (!zipFile.exists() || !zipFile.isFile) {
        throw PlayLinkException("Zip file does not exist: ${zipFile.absolutePath}")
    }

    // Always ensure directory exists before extraction
    if (!storageManager.ensureDirectory(outputDirectory)) {
        throw PlayLinkException("Failed to create target directory: ${outputDirectory.absolutePath}")
    }


    storageManager.logger.f(
        "StorageManager",
        "Extracting zip file: ${zipFile.absolutePath} to ${outputDirectory.absolutePath}"
    );

    try {
        // Count total entries for progress tracking
        val totalEntries = countZipEntries(zipFile)
        storageManager.logger.c("StorageManager", "Total zip entries: $totalEntries")

        // Create a buffer for reading data
        val buffer = ByteArray(8192)
        var entriesProcessed = 0

        // Open the zip file
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zipInputStream ->
            var zipEntry: ZipEntry? = zipInputStream.nextEntry

            while (zipEntry != null) {
                val entryName = zipEntry.name
                val entryFile = File(outputDirectory, entryName)

                // Security check: Ensure the entry doesn't try to escape the target directory (zip slip vulnerability)
                val canonicalDestPath = outputDirectory.canonicalPath
                val canonicalEntryPath = entryFile.canonicalPath

                // Canonical paths resolve .. segments and symlinks. The added separator stops a
                // sibling such as out2 from passing as being inside out, while an entry equal to
                // the directory itself is allowed.
                if (!canonicalEntryPath.startsWith(canonicalDestPath + File.separator) && canonicalEntryPath != canonicalDestPath) {
                    storageManager.logger.h(
                        "StorageManager",
                        "Potentially malicious zip entry: $entryName"
                    )
                    // Skip this entry
                } else {
                    if (zipEntry.isDirectory) {
                        // Create directory if it's a directory entry
                        if (!storageManager.ensureDirectory(entryFile)) {
                            storageManager.logger.h(
                                "StorageManager",
                                "Failed to create directory: ${entryFile.absolutePath}"
                            )
                        }
                    } else {
                        // If it's a file, create parent directories if needed
                        val parentDir = entryFile.parentFile
                        // A null parent counts as ready, so ensureDirectory is called only when a
                        // parent exists.
                        val directoryReady =
                            parentDir == null || storageManager.ensureDirectory(parentDir)

                        // Only proceed with file creation if parent directory is ready
                        if (directoryReady) {
                            // Extract the file
                            FileOutputStream(entryFile).use { fileOutputStream ->
                                var bytesRead: Int
                                // read returns bytes of the current entry only and gives -1 at its
                                // end. FileOutputStream truncates, so an existing file is
                                // overwritten.
                                while (zipInputStream.read(buffer).also { bytesRead = it } > 0) {
                                    fileOutputStream.write(buffer, 0, bytesRead)
                                }
                            }
                        } else {
                            storageManager.logger.h(
                                "StorageManager",
                                "Failed to create parent directory: ${parentDir?.absolutePath}"
                            )
                        }
                    }
                }

                // Update progress
                entriesProcessed++
                if (totalEntries > 0) {
                    // Skipped entries still count, so the last entry reports 1.0. For example, the
                    // 3rd of 12 entries reports 0.25. The check on totalEntries avoids dividing by
                    // zero.
                    val progress = entriesProcessed.toFloat() / totalEntries
                    progressListener(progress)
                }

                // Close current entry and move to next
                zipInputStream.closeEntry()
                zipEntry = zipInputStream.nextEntry
            }
        }

        storageManager.logger.f(
            "StorageManager",
            "Extraction complete: $entriesProcessed entries processed"
        )
        // This is sent even for an empty archive, so a successful run always ends at 1.
        progressListener(1f) // Ensure we report 100% at the end
    } catch (e: Exception) {
        storageManager.logger.d("StorageManager", "Error during extraction", e)
        throw PlayLinkException("Failed to extract zip file", e)
    }
}
