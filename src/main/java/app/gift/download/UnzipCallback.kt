/*
 * Handles the end of unzipping a gift zip for ResourceLoader. On success it checks the unzipped
 * files in the zip's parent directory and only then notifies the caller, writes the ok marker
 * file, deletes old directories, records LRU use, optionally deletes the zip and reports the
 * result. On failure or verification failure it reports false. Cancelling hands the lock handle
 * back to GiftDownloadManager.cancelTask.
 */
package app.gift.download

import app.resource.ResourceLoader
import java.io.File

class UnzipCallback(private val lockHandle: GiftFileLock.LockHandle?, private val giftId: String?, private val zipFile: File, private val callback: ((success: Boolean, filePath: String, errorReason: String) -> Unit)?, private val url: String?, private val unzipDir: File) : ResourceLoader.LoadListener {

    override fun onStart() {
        // Nothing
    }

    override fun onCancel() {
        lockHandle?.let { GiftDownloadManager.cancelTask(it) }
    }

    override fun onSuccess() {
        // The id comes from the lock handle first, then giftId, then "" when both are null.
        val id = lockHandle?.fileId ?: (giftId ?: "")
        // The !! calls throw if zipFile has no parent directory.
        val fileCheck = GiftFileManager.checkFileIntegrity(id, zipFile.parentFile!!, zipFile.parentFile!!.absolutePath)
        if (fileCheck.isVerified()) {
            // The caller is notified before the marker file and cleanup steps, so it may read the
            // files while they are still running.
            callback?.invoke(true, fileCheck.giftEffectFile!!.absolutePath, "")
            writeMarkerFile()
            deleteOldDirs()
            fileCheck.giftEffectFile?.let { recordUse(it) }
            // The zip is kept unless the isDeleteZipOpen config switch is on.
            if (GiftDownloadManager.config.isDeleteZipOpen()) {
                zipFile.delete()
            }
            GiftDownloadManager.reportUnzip(true, giftId, url, "", callback != null)
        } else {
            callback?.invoke(false, "", "unzip success, but verify failed")
            GiftDownloadManager.logMessage("unzipLocal :: onSuccess -> id=$id, unzip success but unzip file dir check error")
            GiftDownloadManager.reportUnzip(false, giftId, url, "unzip failed，veirfy failed", callback != null)
        }
    }

    fun writeMarkerFile() {
        val id = lockHandle?.fileId ?: (giftId ?: "")
        // createNewFile leaves an existing marker untouched and returns false instead of failing.
        val okFile = GiftFileManager.getOkFile(zipFile, id).apply { createNewFile() }
        GiftDownloadManager.logMessage("unzipLocal :: onSuccess -> id=$id, markerFile=/${okFile.parentFile?.parentFile?.name}/${okFile.parentFile?.name}/${okFile.name}")
    }

    fun deleteOldDirs() {
        val id = lockHandle?.fileId ?: (giftId ?: "")
        GiftDownloadManager.logMessage("unzipLocal :: onSuccess -> id=$id, delete old unzipDirs")
        // The call receives the grandparent of unzipDir together with the absolute path of
        // unzipDir's parent, and both !! calls throw if either level is missing.
        GiftDownloadManager.deleteLocalTopLevelDir(unzipDir.parentFile!!.parentFile!!, unzipDir.parentFile!!.absolutePath, id)
    }

    fun recordUse(giftFilesDir: File) {
        val id = lockHandle?.fileId ?: (giftId ?: "")
        val filesLruDeal = GiftDownloadManager.getLruDeal()
        // The boolean result from the LRU helper is only logged, and success handling does not
        // depend on it.
        val complete = filesLruDeal.recordUse(giftFilesDir, id)
        GiftDownloadManager.logMessage("unzipLocal :: onSuccess -> id=$id, -> GiftFilesLruDeal.createGiftFileUseTime()=$complete")
    }

    override fun onFailure(errorReason: String?) {
        callback?.invoke(false, "", "unzip failed")
        val id = lockHandle?.fileId ?: (giftId ?: "")
        GiftDownloadManager.logMessage("unzipLocal :: onFailure -> id=$id, errorReason=$errorReason, delete fileZip")
        // On failure the zip's parent directory goes to deleteLocalTopLevelDir with only the gift
        // id, and the step is skipped when the zip has no parent.
        zipFile.parentFile?.let { GiftDownloadManager.deleteLocalTopLevelDir(it, fileId = lockHandle?.fileId ?: (giftId ?: "")) }
        GiftDownloadManager.reportUnzip(false, giftId, url, "unzip failed, reason=$errorReason", callback != null)
    }
}
