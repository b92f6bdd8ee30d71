package downloadhelper

import app.gift.download.GiftFileLock
import download.DownloadTask

/** Download-task steps shared by the resource downloaders. */
object TaskHelper {
    /**
     * A starting task takes the file lock of its gift folder, so two processes never write the same
     * zip; the tag's lock-less handle is replaced by the held one, which is released when the task
     * ends.
     */
    fun onStart(task: DownloadTask, lock: GiftFileLock) {
        val handle = task.tag as? GiftFileLock.LockHandle ?: return
        if (handle.fileLock != null) return
        task.tag = lock.acquire(handle.fileId, handle.zipMd5, task.file, handle.fileInfo)
    }
}
