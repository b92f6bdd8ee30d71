/*
 * Extracts a zip stream into a folder inside TaskRunner.execute and reports progress to an
 * optional ResourceLoader.LoadListener. Each non-directory entry becomes one file. Entries ending
 * in ".bd" are flattened to their bare name, and hidden names or paths that resolve outside the
 * folder are skipped. A failure on one entry calls onFailure and moves on to the next entry, while
 * a stream-level failure ends the loop; onEnd follows every onStart.
 */
package app.webview.localres

import app.resource.ResourceLoader
import tasks.TaskRunner
import webview.config.LoggerFactory
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

object WebViewResUnzipper {
    private val TAG = WebViewResUnzipper::class.java.simpleName

    @JvmStatic
    fun unzipWebviewRes(inputStream: InputStream?, folderPath: String, listener: ResourceLoader.LoadListener?) {
        TaskRunner.execute {
            // A null stream returns before onStart, so the listener gets no callbacks at all.
            if (inputStream == null) {
                LoggerFactory.getLogger().logVerbose(TAG, "unzipWebviewRes :: empty inputStream")
                return@execute
            }

            LoggerFactory.getLogger().logVerbose(TAG, "unzipWebviewRes :: to dir = $folderPath")
            listener?.onStart()
            var zipFile: ZipInputStream? = null
            try {
                zipFile = ZipInputStream(inputStream)
                var zipEntry = zipFile.nextEntry
                while (zipEntry != null) {
                    var outputStream: FileOutputStream? = null
                    try {
                        var entryName = zipEntry.name
                        val folder = File(folderPath)
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }

                        if (!zipEntry.isDirectory) {
                            // Example: for "assets/js/app.bd" the prefix is "assets/js/app" with
                            // its last "/" at index 9, so entryName becomes "app.bd"; with no "/"
                            // the index is -1 and the whole name is kept.
                            if (entryName.endsWith(".bd")) {
                                // For ".bd" entries keep only the part after the last "/" that precedes ".bd"
                                val prefix = entryName.substring(0, entryName.indexOf(".bd"))
                                entryName = entryName.substring(prefix.lastIndexOf("/") + 1)
                            }

                            val tmpFile = File("${folderPath}${File.separator}${entryName}")
                            // Hidden files and entries resolving outside the target folder are skipped
                            if (!tmpFile.name.startsWith(".") &&
                                tmpFile.canonicalPath.startsWith(folder.canonicalPath + File.separator)
                            ) {
                                val parentFile = File(tmpFile.parent)
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs()
                                }

                                if (!tmpFile.exists()) {
                                    tmpFile.createNewFile()
                                }

                                // FileOutputStream truncates an existing file, so extracting again
                                // overwrites earlier content.
                                outputStream = FileOutputStream(tmpFile)
                                val data = ByteArray(1024)
                                // This reads only the current entry, in 1 KB chunks, until read
                                // returns -1 at the end of that entry.
                                var count = zipFile.read(data)
                                while (count != -1) {
                                    outputStream.write(data, 0, count)
                                    outputStream.flush()
                                    count = zipFile.read(data)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener?.onFailure(e.message)
                    } finally {
                        try {
                            outputStream?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    zipEntry = zipFile.nextEntry
                }
                // This is reached even when some entries have already called onFailure, because
                // those errors are caught per entry.
                listener?.onSuccess()
            } catch (e: Exception) {
                LoggerFactory.getLogger().logException(TAG, e, "unzipWebviewRes :: exp")
                listener?.onFailure(e.message)
            } finally {
                try {
                    // Closing the ZipInputStream also closes the inputStream that was passed in.
                    zipFile?.close()
                } catch (e: Exception) {
                    LoggerFactory.getLogger().logException(TAG, e, "unzipWebviewRes :: finally exp")
                }
                listener?.onEnd()
            }
        }
    }
}
