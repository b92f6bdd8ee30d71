/*
 * Reacts to download task events for gift resource zips, reading the task tag as a
 * GiftFileLock.LockHandle that carries the file id, zip MD5 and file info. Start registers the id
 * as downloading. Error counts and reports the failure, cancels the handle and fails the caller
 * callback. Completion either unzips a reused task directly, or verifies the downloaded file,
 * moves it to the final zip path and unzips it. Both terminal events end in reportIfAllComplete,
 * and all counters, id sets and the downloader live in GiftDownloadManager's shared state.
 */
package app.gift.download

import IB.f_2
import XA.g_2
import XA.h_2
import android.annotation.SuppressLint
import app.gift.download.GiftFileLock.LockHandle as ExclusiveFileAccess
import download.DownloadListener
import download.DownloadTask
import downloadhelper.TaskHelper
import java.io.File
import java.util.concurrent.TimeUnit
import qB.a_2

/**
 * 礼物下载监听器
 * 处理下载开始、错误、完成事件，以及文件校验和解压
 */
class GiftDownloadListener(
    private val countFailure: Boolean?,
    private val source: String,
    private val callback: ((success: Boolean, dir: String, errMsg: String) -> Unit)?
) : DownloadListener() {

    override fun onStart(task: DownloadTask) {
        super.onStart(task)
        // Safe cast: a tag that is not a LockHandle yields an empty id, which is logged but never
        // added to the downloading set.
        val effect = task.tag as? ExclusiveFileAccess
        val id = effect?.fileId ?: ""
        GiftDownloadManager.logMessage("executeGiftFilesDownload :: onStart -> id=$id, task.parentFile.exist=${task.parentFile.exists()}")
        if (id.isNotEmpty()) {
            GiftDownloadManager.getDownloadingIds().add(id)
        }
        TaskHelper.onStart(task, GiftDownloadManager.getTaskManager())
    }

    override fun onError(task: DownloadTask, realCause: Exception) {
        super.onError(task, realCause)
        // Unlike onStart this cast is unchecked, so every task reaching onError must carry a
        // LockHandle tag or a ClassCastException is thrown before any reporting.
        val effect = task.tag as ExclusiveFileAccess
        GiftDownloadManager.logMessage("executeGiftFilesDownload :: onError -> id=${effect.fileId}, realCause=${realCause.message}")
        GiftDownloadManager.countDownloadFailure(countFailure)
        GiftDownloadManager.reportDownloadCode(false, task, "download failed，status:${task.status}，(${realCause.message})", effect.fileInfo, source)
        GiftDownloadManager.cancelTask(effect)
        // The callback receives false, an empty directory and the cause text; since it is
        // nullable, a null callback just skips notification.
        callback?.invoke(false, "", "download failed，${realCause.message}")
        reportIfAllComplete()
    }

    override fun onComplete(task: DownloadTask) {
        super.onComplete(task)
        // handleCompletedTask only starts the verify or unzip chain; reportIfAllComplete is called
        // as soon as it returns.
        handleCompletedTask(task)
        reportIfAllComplete()
    }

    @SuppressLint("CheckResult")
    fun handleCompletedTask(task: DownloadTask) {
        val effect = task.tag as ExclusiveFileAccess
        GiftDownloadManager.logMessage("executeGiftFilesDownload :: onComplete -> id=${effect.fileId}, task.file=/${task.file?.parentFile?.parentFile?.name}/${task.file?.parentFile?.name}/${task.file?.name ?: ""}, isExist:${task.file?.exists() ?: false}")

        // fileZip is the final zip location derived from id, url and MD5, while task.file is the
        // downloaded file that checkExistingZip may rename onto it.
        val fileZip = GiftFileManager.getDownloadFile(effect.fileId, task.url, effect.zipMd5)

        // isReused 为 true 时延迟 1 秒后直接解压，否则先校验 zip 文件再解压
        if (task.isReused) {
            g_2.I(1L, TimeUnit.SECONDS)
                .G(a_2.b())
                .D(
                    {
                        // The reused branch unzips without any MD5 check, into a path under
                        // task.parentFile built from f_2.o(fileZip); the second lambda passes any
                        // error to onGiftFilesErr with the caller callback.
                        GiftDownloadManager.unzipLocal(
                            effect, fileZip, File(task.parentFile, f_2.o(fileZip)),
                            effect.fileId, task.url, callback
                        )
                    },
                    { GiftDownloadManager.onGiftFilesErr(it, callback) }
                )
        } else {
            // The Boolean lambda gets the MD5 result via onGiftFilesRes, or false when the check
            // chain errors; true reports success and unzips, false only reports an MD5 failure
            // with the URL.
            verifyAndUnzip(task.file, fileZip, effect.zipMd5, effect) {
                if (it) {
                    onFileVerified(fileZip, task, effect)
                } else {
                    GiftDownloadManager.reportDownloadCode(false, task, "zip file md5 fail: " + task.url, effect.fileInfo, source)
                }
            }
        }
    }

    fun reportIfAllComplete() {
        val instance = GiftDownloadManager.instance
        GiftDownloadManager.logMessage(if (GiftDownloadManager.getDownloader().hasIncompleteTask()) "found un-complete task" else "all task complete")
        // Runs only when no task is incomplete and countFailure is exactly false; a null or true
        // flag skips the duration report.
        if (!GiftDownloadManager.getDownloader().hasIncompleteTask() && countFailure == false) {
            val total = GiftDownloadManager.getLastProgress()
            val failed = GiftDownloadManager.getFailedUnzipCount() + GiftDownloadManager.getFailedDownloadCount()
            // The duration is reported only when lastProgress equals the sum of unzip and download
            // failures, e.g. total 5 with 2 unzip and 3 download failures.
            if (total == failed) {
                val stop = System.currentTimeMillis()
                GiftDownloadManager.logMessage(
                    "total = ${GiftDownloadManager.getLastProgress()} , success = ${GiftDownloadManager.getFailedUnzipCount()} ,failed = ${GiftDownloadManager.getFailedDownloadCount()}"
                )
                // Milliseconds since the batch start, truncated to whole seconds: start 10_000 and
                // stop 25_500 give 15.
                GiftDownloadManager.reportDownloadAllDuration((stop - GiftDownloadManager.getDownloadStartTime()) / 1000
                )
            }
        }
    }

    fun onFileVerified(
        fileZip: File, task: DownloadTask, exclusiveFileAccess: ExclusiveFileAccess
    ) {
        // Success is reported before unzipping, so it reflects a verified download even if the
        // unzip later fails.
        GiftDownloadManager.reportDownloadCode(true, task, "download and verify complete", exclusiveFileAccess.fileInfo, source)
        GiftDownloadManager.unzipLocal(
            exclusiveFileAccess, fileZip, File(task.parentFile, f_2.o(fileZip)),
            exclusiveFileAccess.fileId, task.url, callback
        )
    }

    @SuppressLint("CheckResult")
    fun verifyAndUnzip(
        file: File?, fileZip: File, zipMd5: String, exclusiveFileAccess: ExclusiveFileAccess, callBack: (Boolean) -> Unit
    ) {
        // The single Boolean emitted by checkExistingZip goes to onGiftFilesRes along with
        // callBack, which is distinct from the listener's nullable callback.
        g_2.j<Boolean> {
            checkExistingZip(fileZip, exclusiveFileAccess, file, zipMd5, it)
        }.G(a_2.b())
            .D(
                {
                    GiftDownloadManager.onGiftFilesRes(
                        it,
                        exclusiveFileAccess,
                        fileZip,
                        zipMd5,
                        callback,
                        countFailure,
                        callBack
                    )
                },
                {
                    // On an exception the caller is notified through onGiftFilesErr and callBack
                    // also gets false, so handleCompletedTask reports an MD5 failure as well.
                    GiftDownloadManager.onGiftFilesErr(it,callback)
                    callBack.invoke(false)
                }
            )
    }

    companion object {
        private fun checkExistingZip(fileZip: File, effectParams: ExclusiveFileAccess, file: File?, fileMd5: String, it: h_2<Boolean>) {
            // Locking the shared manager instance serialises the check, delete and rename steps
            // across listeners touching the same final zip.
            synchronized(GiftDownloadManager.instance) {
                try {
                    // An existing final zip that already matches is kept and the downloaded file
                    // is discarded; otherwise the stale zip is deleted and the downloaded file
                    // takes its place.
                    if (fileZip.exists() && fileZip.isFile && GiftFileManager.verifyMd5(fileZip, effectParams.zipMd5)) {
                        GiftDownloadManager.logMessage("executeGiftFilesDownload :: onComplete -> id=${effectParams.fileId}, task.file=/${fileZip.parentFile?.parentFile?.name}/${fileZip.parentFile?.name}/${fileZip.name ?: ""}, fileZip is already ok, start unZip")
                        file?.delete()
                    } else {
                        GiftDownloadManager.logMessage("executeGiftFilesDownload :: onComplete -> id=${effectParams.fileId}, partFile=/${file?.parentFile?.parentFile?.name}/${file?.parentFile?.name}/${file?.name ?: ""}")
                        GiftDownloadManager.logMessage("executeGiftFilesDownload :: onComplete -> id=${effectParams.fileId}, fileZip=/${fileZip.parentFile?.parentFile?.name}/${fileZip.parentFile?.name}/${fileZip.name}")
                        GiftDownloadManager.logMessage("executeGiftFilesDownload :: onComplete -> id=${effectParams.fileId}, delete unsuitable fileZip")
                        fileZip.delete()
                        GiftDownloadManager.logMessage("executeGiftFilesDownload :: onComplete -> id=${effectParams.fileId}, partFile rename to fileZip")
                        file?.renameTo(fileZip)
                    }
                    GiftDownloadManager.logMessage("executeGiftFilesDownload :: onComplete -> id=${effectParams.fileId}, partFileZip.exist=${file?.exists() ?: false}, fileZip.exist=${fileZip.exists()}")
                    // The rename result is not checked, so this final MD5 check decides the
                    // outcome: a failed rename or missing file yields false, and any exception in
                    // these steps goes to the emitter's onError instead.
                    it.onNext(GiftFileManager.verifyMd5(fileZip, fileMd5))
                } catch (e: Exception) { it.onError(e) }
            }
        }
    }
}
