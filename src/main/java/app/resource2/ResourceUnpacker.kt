/*
 * Wraps the stream, target folder and listener in an UnzipTask, runs it through TaskRunner, and
 * checks entry names against accepted types.
 */
package app.resource2

import app.resource.ResourceLoader
import tasks.TaskRunner
import java.io.InputStream

object ResourceUnpacker {
    private val tag: String = ResourceUnpacker::class.java.simpleName

    @JvmStatic
    fun unzip(inputStream: InputStream?, targetFolder: String, listener: ResourceLoader.LoadListener?) {
        val task = UnzipTask(
            inputStream,
            targetFolder,
            listener
        )
        TaskRunner.execute(task)
    }

    private fun isSupportedFile(name: String): Boolean {
        val lowercaseName = name.lowercase()
        // Case-insensitive; the regex needs a character before gift_id_, so x_GIFT_ID_12.json
        // passes but gift_id_12.json fails.
        return lowercaseName.endsWith(".svga") ||
                lowercaseName.endsWith(".mp4") ||
                lowercaseName.endsWith(".mp3") ||
                lowercaseName.endsWith(".bundle") ||
                lowercaseName.matches(".+gift_id_\\d+\\.json$".toRegex())
    }
}
