/*
 * Guards a gift zip across processes with an OS lock on a sibling file. acquire retries tryLock
 * every retryIntervalMillis until timeoutMillis passes and returns a LockHandle holding the lock,
 * channel and file. release takes that handle to free the lock and close the channel and file.
 */
package app.gift.download

import app.resource.ResourceErrorType
import effect.EffectLog
import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

/**
 * 文件锁
 */
class ExclusiveFileLock(
    private var timeoutMillis: Int,
    private var retryIntervalMillis: Long
) : GiftFileLock {

    private val tag = javaClass.simpleName

    override fun acquire(
        fileId: String,
        zipMd5: String,
        exclusiveFile: File,
        overtimeInfo: ResourceErrorType?
    ): GiftFileLock.LockHandle {
        val lockFile: File = GiftFileManager.getLockFile(exclusiveFile, fileId)
        // mkdirs is false for an existing directory too, so failure means the parent is still
        // missing or is not a directory.
        if (!lockFile.parentFile.mkdirs() &&
            (!lockFile.parentFile.exists() || !lockFile.parentFile.isDirectory)
        ) {
            EffectLog.logger.logError(
                tag,
                "startLock :: Could not create parent directory for lock file ${lockFile.absolutePath}, skip lock"
            )
            return GiftFileLock.LockHandle(fileId, zipMd5, overtimeInfo, null, null, null)
        }

        var fileLock: FileLock? = null
        var raf: RandomAccessFile? = null
        var fos: FileChannel? = null
        // 当获取不到锁，进行重试
        val endTimeMillis = nowMillis() + timeoutMillis
        // Timing uses nanoTime, so wall-clock changes do not stretch the wait; with 3000 ms and
        // 100 ms intervals that is roughly 30 attempts.
        while (fileLock == null && nowMillis() < endTimeMillis) {
            try {
                raf = RandomAccessFile(lockFile, "rw")
                fos = raf.channel
                fileLock = try {
                    fos.tryLock()
                } catch (e: Exception) {
                    // A lock already held by this JVM throws rather than returning null; both
                    // count as not acquired.
                    null
                }
                if (fileLock == null) {
                    // Failed attempts close their file before sleeping and reopening.
                    closeQuietly(fos)
                    closeQuietly(raf)
                    Thread.sleep(retryIntervalMillis)
                }
            } catch (e: Exception) {
                EffectLog.logger.logError(tag, "startLock error:: ${e.message}")
            }
        }
        return GiftFileLock.LockHandle(fileId, zipMd5, overtimeInfo, fileLock, fos, raf)
    }

    override fun release(exclusiveFileAccess: GiftFileLock.LockHandle) {
        // The lock is released before its channel closes, since release needs an open channel.
        exclusiveFileAccess.fileLock?.release()
        closeQuietly(exclusiveFileAccess.fileChannel)
        exclusiveFileAccess.fileChannel = null
        closeQuietly(exclusiveFileAccess.randomAccessFile)
        exclusiveFileAccess.randomAccessFile = null
    }

    private fun closeQuietly(closeable: Closeable?) {
        closeable?.let {
            try {
                closeable.close()
            } catch (ignored: Exception) {
            }
        }
    }

    private fun nowMillis(): Long {
        return System.nanoTime() / 1000000L
    }
}
