/*
 * Contract for recording when unzipped gift directories are used and for checking whether they are
 * ready.
 */
package app.gift.download

import java.io.File

/**
 * LRU 相关操作
 */
interface GiftFileLru {
    fun recordUse(unzipDir: File, id: String): Boolean

    fun release()

    fun isReady(unzipDir: File, id: String): Boolean
}
