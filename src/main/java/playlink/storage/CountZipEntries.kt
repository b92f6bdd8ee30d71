/*
 * Counts a zip file's entries by reading through them once, which lets extractZipFile turn
 * processed entries into a progress fraction.
 */
package playlink.storage

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

suspend fun countZipEntries(file: File): Int {
    var count = 0
    ZipInputStream(BufferedInputStream(FileInputStream(file))).use { zipInputStream ->
        while (zipInputStream.nextEntry != null) {
            count++
            zipInputStream.closeEntry()
        }
    }
    return count
}
