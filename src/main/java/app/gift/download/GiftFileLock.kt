/*
 * Declares how an exclusive lock is taken on a gift's lock file and later released. acquire
 * returns a LockHandle that carries the gift id, zip MD5 and the open NIO objects; release
 * receives that same handle.
 */
package app.gift.download

import app.resource.ResourceErrorType
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

/**
 * 文件锁
 */
interface GiftFileLock {
    /**
     * The channel and file fields are mutable, so code holding the handle can reassign or clear
     * them.
     */
    class LockHandle(val fileId: String, val zipMd5: String, val fileInfo: ResourceErrorType?, val fileLock: FileLock?, var fileChannel: FileChannel?, var randomAccessFile: RandomAccessFile?)

    fun acquire(fileId: String, zipMd5: String, lockFile: File, fileInfo: ResourceErrorType?): LockHandle

    fun release(handle: LockHandle)
}
