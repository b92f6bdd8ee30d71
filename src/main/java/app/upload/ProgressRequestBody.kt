/*
 * Streams a file as an OkHttp request body and reports upload progress as a whole percent. writeTo
 * copies the file into the sink in 8 KiB chunks. After each chunk it adds the chunk's size to
 * bytesWritten and, if a listener is set, passes it the percent of contentLength sent so far.
 */
package app.upload

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer
import okio.source

/**
 * 自定义带进度监听的 RequestBody 封装，支持进度回调。
 */
class ProgressRequestBody(
    private val mediaType: MediaType,
    private val file: File,
    private val listener: ProgressListener?
) : RequestBody() {

    private var bytesWritten: Long = 0

    private val TAG = ProgressRequestBody::class.java.simpleName

    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType {
        return mediaType
    }

    override fun writeTo(sink: BufferedSink) {
        val source = file.source().buffer()
        // use closes the file source when copying ends or throws; the sink is not closed here.
        source.use {
            val buffer = ByteArray(8 * 1024)
            var read: Long
            while (true) {
                read = source.read(buffer).toLong()
                // Okio's read returns -1 at end of file, which ends the loop; an empty file ends
                // it at once, so there is no callback and no division by zero.
                if (read <= 0) {
                    break
                }
                sink.write(buffer, 0, read.toInt())
                bytesWritten += read

                // Example: a 20,000-byte file reports 40 after the first 8,192 bytes (40.96
                // truncated), then 81, then 100.
                listener?.onProgress((bytesWritten.toFloat() / contentLength() * 100).toInt())
            }
        }
    }

}
