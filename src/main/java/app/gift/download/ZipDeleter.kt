/*
 * Deletes one local file per call, choosing it by using the Long argument as an index into
 * GiftDownloadManager.getLocalFilePaths().
 */
package app.gift.download

import java.io.File

object ZipDeleter : Function1<Long, Unit> {
    override fun invoke(p1: Long) {
        deleteZip(p1)
    }

    /**
     * 间隔删除本地文件
     */
    fun deleteZip(it: Long) {
        // Indexes past the end are skipped; for example, an argument of 3 with two paths deletes
        // nothing.
        if (it < GiftDownloadManager.getLocalFilePaths().size) {
            val zip = GiftDownloadManager.getLocalFilePaths()[(it).toInt()]
            GiftDownloadManager.logMessage("startDeleteZipInterval :: delete, it=$it, zip=$zip")
            // The path list is read again here, and the result of delete() is ignored.
            File(GiftDownloadManager.getLocalFilePaths()[(it).toInt()]).delete()
        }
    }
}
