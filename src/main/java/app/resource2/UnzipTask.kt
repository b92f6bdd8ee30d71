/*
 * Runs one unpack and reports it in a fixed order: onStart, then onSuccess or onFailure, then
 * onEnd on every path; the callbacks run on whichever thread calls run(). Where ResourceLoader's
 * own unzip skips an entry that escapes the folder, this task stops at it.
 */
package app.resource2

import app.resource.ResourceLoader
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream

/** Unpacks a zip stream into targetFolder on a worker thread, telling the listener how it went. */
class UnzipTask(
    private val inputStream: InputStream?,
    private val targetFolder: String,
    private val listener: ResourceLoader.LoadListener?
) : Runnable {

    override fun run() {
        listener?.onStart()
        if (inputStream == null) {
            listener?.onFailure("no zip stream")
            listener?.onEnd()
            return
        }
        try {
            val folder = File(targetFolder).apply { mkdirs() }
            // The trailing separator keeps a sibling folder out: with targetFolder /data/res, an
            // entry ../res2/a resolves to /data/res2/a, which starts with /data/res but not with
            // /data/res/.
            val root = folder.canonicalPath + File.separator
            // use closes the zip stream and with it inputStream, whether the loop ends or throws.
            ZipInputStream(inputStream).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val target = File(folder, entry.name)
                    // An entry that would land outside the folder fails the whole unpack.
                    if (!target.canonicalPath.startsWith(root)) throw SecurityException("bad entry ${entry.name}")
                    if (entry.isDirectory) target.mkdirs() else {
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
            listener?.onSuccess()
        } catch (e: Exception) {
            // The message can be null; files unpacked before the failing entry stay on disk.
            listener?.onFailure(e.message)
        }
        listener?.onEnd()
    }
}
