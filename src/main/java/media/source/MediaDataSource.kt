package media.source

import android.media.MediaExtractor
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Common interface for audio/video data sources.
 */
interface MediaDataSource {
    /**
     * FileNotFoundException is an IOException, so one IOException handler covers open, prepare,
     * attachExtractor and read. close and getFile declare nothing checked.
     */
    @Throws(FileNotFoundException::class)
    fun open()

    /**
     * Prepare a media data source.
     */
    @Throws(IOException::class)
    fun prepare()

    /**
     * Attach the MediaDataSource to the MediaExtractor.
     */
    @Throws(IOException::class)
    fun attachExtractor(extractor: MediaExtractor?)

    /**
     * Close the MediaDataSource.
     */
    fun close()

    /**
     * Get the file associated with this MediaDataSource.
     *
     * @return File
     */
    fun getFile(): File?

    /**
     * Read data from this MediaDataSource into [buffer] starting from [offset] up to [length].
     * @param buffer the buffer to hold the read data
     * @param offset the start offset
     * @param length the max size to read
     * @return the number of bytes read
     */
    @Throws(IOException::class)
    fun read(buffer: ByteArray?, offset: Int, length: Int): Int
}
