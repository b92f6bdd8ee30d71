/*
 * Ages out downloaded gift resources and stamps each one with the time it was last used. release()
 * walks the source directory from GiftFileManager, skipping entries that isOvertimeDir accepts and
 * giftIds that are being downloaded. For each remaining entry it follows the path giftId
 * directory, then its single md5 directory, then the files directory that checkFileIntegrity
 * returns. If any level has the wrong layout, or the stored use time is older than overtimeDays,
 * the whole giftId directory goes to deleteRecursive. recordUse writes a time only when none is
 * stored, while isReady rewrites it whenever the directory exists. The shared traced flag limits
 * the use-time analytics event to the first successful write.
 */
package app.gift.download

import analytics.Analytics
import com.obrovan.base.util.utils.FileUtil
import effect.EffectLog
import java.io.File
import java.text.SimpleDateFormat

class GiftFileLruManager : GiftFileLru {
    val tag = GiftFileLruManager::class.java.simpleName
    /**
     * Key passed to FileUtil together with each files directory path, both when storing and when
     * fetching the use timestamp.
     */
    val useTimeAttr = "use_time"

    // 礼物资源文件过期时长（天）
    val overtimeDays = 30

    // traced 是否已经完成文件使用时间打点
    var traced = false

    /**
     * Runs the whole scan, including deletions, synchronously on the calling thread.
     */
    override fun release() {
        // 文件整理
        scanLocalGiftFilesUseTime()
    }

    /**
     * Returns true only when no time was stored (the lookup gave 0) and a write was started; an
     * existing time, or a lookup that threw (-1), leaves the directory untouched and returns
     * false.
     */
    override fun recordUse(cacheFile: File, cacheFileId: String): Boolean {
        return createGiftFileUseTime(cacheFile, cacheFileId)
    }

    /**
     * Sets the stored use time to now; the result is whether that write succeeded, and it is false
     * when the directory is missing.
     */
    override fun isReady(cacheFile: File, cacheFileId: String): Boolean {
        return updateGiftFileUseTime2(cacheFile, cacheFileId)
    }

    // 开始扫描本地礼物文件使用时间，整理过期的本地礼物文件，整理完将清理掉过期的文件
    fun scanLocalGiftFilesUseTime() {
        EffectLog.logger.v(tag, "scanLocalGiftFilesUseTime :: ")
        val giftEffectSourceDir = GiftFileManager.instance.getSourceDir()
        // A missing source directory, or one that is a plain file, ends the scan with no size
        // event.
        if (!giftEffectSourceDir.exists() || !giftEffectSourceDir.isDirectory) {
            EffectLog.logger.v(
                tag,
                "scanLocalGiftFilesUseTime :: return, !giftEffectSourceDir.exists() || !giftEffectSourceDir.isDirectory"
            )
            return
        }
        // Each count lists the directory again, so the figures come from separate listings; a null
        // listing counts as 0.
        val preTotalCount = giftEffectSourceDir.listFiles()?.size ?: 0

        // Children that isOvertimeDir accepts are only counted; they are left out of the walk
        // below.
        val preOvertimeCount = giftEffectSourceDir.listFiles()?.let { childFiles ->
            val result = arrayListOf<File>()
            for (childFile in childFiles) {
                if (GiftFileManager.instance.isOvertimeDir(childFile)) {
                    result.add(childFile)
                }
            }
            result.size
        } ?: 0

        // Every other child is treated as a giftId directory and handled on its own, so deleting
        // one does not stop the loop.
        val localGiftIdDirs = giftEffectSourceDir.listFiles()?.let { childFiles ->
            val result = arrayListOf<File>()
            for (childFile in childFiles) {
                if (!GiftFileManager.instance.isOvertimeDir(childFile)) {
                    result.add(childFile)
                }
            }
            result
        }
        val preGiftIdCount = localGiftIdDirs?.size ?: 0

        if (!localGiftIdDirs.isNullOrEmpty()) {
            for (giftIdDir in localGiftIdDirs) {
                dealOldGiftIdDir(giftIdDir)
            }
        } else {
            EffectLog.logger.v(tag, "scanLocalGiftFilesUseTime :: localGiftIdDirs.isNullOrEmpty")
        }

        // The counts are taken again after the walk so trackSize can compare the state before and
        // after cleanup in each category.
        val totalCount = giftEffectSourceDir.listFiles()?.size ?: 0

        val overtimeCount = giftEffectSourceDir.listFiles()?.let { childFiles ->
            val result = arrayListOf<File>()
            for (childFile in childFiles) {
                if (GiftFileManager.instance.isOvertimeDir(childFile)) {
                    result.add(childFile)
                }
            }
            result.size
        } ?: 0

        val giftIdCount = giftEffectSourceDir.listFiles()?.let { childFiles ->
            val result = arrayListOf<File>()
            for (childFile in childFiles) {
                if (!GiftFileManager.instance.isOvertimeDir(childFile)) {
                    result.add(childFile)
                }
            }
            result.size
        }?:0
        trackSize(preTotalCount, preOvertimeCount, preGiftIdCount, totalCount, overtimeCount, giftIdCount)
    }

    // 处理旧的礼物ID文件夹
    fun dealOldGiftIdDir(giftIdDir: File) {
        EffectLog.logger.v(tag, "dealOldGiftIdDir :: giftId = ${giftIdDir.name}")
        // 当正在下载该礼物时，跳过目录处理，防止误删正在使用/下载中的资源
        if (GiftDownloadManager.instance.getDownloadingIds().contains(giftIdDir.name)) {
            EffectLog.logger.v(tag, "dealOldGiftIdDir :: giftId = ${giftIdDir.name}, skip: actively downloading")
            return
        }
        // First check: a giftId directory must hold exactly one child, and that child must be a
        // directory. Anything else deletes the whole giftId directory.
        if (checkGiftIdDir(giftIdDir)) {
            // checkGiftIdDir has just confirmed a single child directory, so index 0 is that md5
            // directory; the null check only matters if the directory changes between the two
            // listings.
            val giftMd5Dir = giftIdDir.listFiles()?.getOrNull(0)
            if (giftMd5Dir != null) {
                EffectLog.logger.v(
                    tag,
                    "dealOldGiftIdDir :: giftId = ${giftIdDir.name}, giftMd5 = ${giftMd5Dir.name}, checkGiftIdDirIsOK=true -> dealOldGiftMd5Dir()"
                )
                dealOldGiftMd5Dir2(giftMd5Dir, giftIdDir.name)
            }
        } else {
            EffectLog.logger.v(
                tag,
                "dealOldGiftIdDir :: giftId = ${giftIdDir.name}, checkGiftIdDirIsOK=false -> deleteDir()"
            )
            // The entire giftId directory is removed, not just the bad child, and the deletion is
            // then tracked with its reason.
            GiftFileManager.instance.deleteRecursive(giftIdDir, giftIdDir.name)
            trackDelete(giftIdDir.absolutePath, "giftIdDir check fail")
        }
    }

    // 处理旧MD5目录
    fun dealOldGiftMd5Dir2(giftMd5Dir: File, giftId: String) {
        EffectLog.logger.v(tag, "dealOldGiftMd5Dir :: giftId = $giftId, giftMd5Dir = ${giftMd5Dir.name}")
        // An md5 directory passes only when it holds a file ending in .ok and checkFileIntegrity
        // reports it verified. On failure its parent, the giftId directory, is deleted.
        if (checkGiftMd5Dir(giftMd5Dir, giftId)) {
            // The integrity check runs again here to get giftEffectFile; if that is null,
            // processing stops and nothing is deleted.
            val fileCheck = GiftFileManager.instance.checkFileIntegrity(giftId, giftMd5Dir, giftMd5Dir.absolutePath)
            val giftFilesDir = fileCheck.giftEffectFile
            if (giftFilesDir != null) {
                EffectLog.logger.v(
                    tag,
                    "dealOldGiftMd5Dir :: giftId = $giftId, giftMd5 = ${giftMd5Dir.name}, giftFilesDir = ${giftFilesDir.name}, checkGiftMd5DirIsOK=true -> dealGiftFilesDir()"
                )
                dealGiftFilesDir2(giftFilesDir, giftId)
            }
        } else {
            val giftIdDir = giftMd5Dir.parentFile
            if (giftIdDir != null) {
                EffectLog.logger.v(
                    tag,
                    "dealOldGiftMd5Dir :: giftId = $giftId, giftMd5 = ${giftMd5Dir.name}, checkGiftMd5DirIsOK=false -> deleteDir()"
                )
                GiftFileManager.instance.deleteRecursive(giftIdDir, giftId)
                trackDelete(giftIdDir.absolutePath, "child giftMd5Dir check fail")
            }
        }
    }

    fun dealGiftFilesDir2(giftFilesDir: File, giftId: String) {
        EffectLog.logger.v(
            tag,
            "dealGiftFilesDir :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}"
        )
        // On expiry, deletion goes two levels up (files directory, then md5 directory, then giftId
        // directory), and ensureGiftDir is then called with the same id.
        if (isGiftFileOverTime(giftFilesDir, giftId)) {
            val giftIdDir = giftFilesDir.parentFile?.parentFile
            if (giftIdDir != null) {
                EffectLog.logger.v(
                    tag,
                    "dealGiftFilesDir :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, isGiftFileOverTime = true, GiftEffectFileDeal.deleteDir()"
                )
                GiftFileManager.instance.deleteRecursive(giftIdDir, giftId)
                trackDelete(giftIdDir.absolutePath, "child giftFilesDir is overtime")
                EffectLog.logger.v(
                    tag,
                    "dealGiftFilesDir :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, isGiftFileOverTime = true, GiftEffectFileDeal.createGiftIdOvertimeDir()"
                )
                GiftFileManager.instance.ensureGiftDir(giftId)
            }
        } else {
            // A directory that is not expired, or whose lookup failed, is kept as it is.
            EffectLog.logger.v(
                tag,
                "dealGiftFilesDir :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, isGiftFileOverTime is false, deal nothing!"
            )
        }
    }

    // 检查GiftIdDir是否已经正确下载
    fun checkGiftIdDir(giftIdDir: File): Boolean {
        // Rejects three layouts in order: an empty or unlistable directory, more than one child
        // (for example an md5 folder plus a stray file), or a single child that is a file.
        EffectLog.logger.i(tag, "checkGiftIdDirIsOK :: giftId = ${giftIdDir.name}")
        val childFiles = giftIdDir.listFiles()
        if (childFiles.isNullOrEmpty()) {
            EffectLog.logger.i(
                tag,
                "checkGiftIdDirIsOK :: giftId = ${giftIdDir.name}, return false, childFiles.isNullOrEmpty()"
            )
            return false
        }
        if (childFiles.size != 1) {
            EffectLog.logger.i(
                tag,
                "checkGiftIdDirIsOK :: giftId = ${giftIdDir.name}, return false, childFiles.size != 1"
            )
            return false
        }
        if (!childFiles[0].isDirectory) {
            EffectLog.logger.i(
                tag,
                "checkGiftIdDirIsOK :: giftId = ${giftIdDir.name}, return false, !childFiles[0].isDirectory"
            )
            return false
        }
        EffectLog.logger.i(tag, "checkGiftIdDirIsOK :: giftId = ${giftIdDir.name}, return true")
        return true
    }

    // 检查GiftMd5Dir是否已经正确下载
    fun checkGiftMd5Dir(giftMd5Dir: File, giftId: String): Boolean {
        EffectLog.logger.i(
            tag,
            "checkGiftMd5DirIsOK :: giftId = $giftId, giftMd5Dir = ${giftMd5Dir.name}"
        )
        val giftFiles = giftMd5Dir.listFiles()
        if (giftFiles.isNullOrEmpty()) {
            EffectLog.logger.i(
                tag,
                "checkGiftMd5DirIsOK :: giftId = $giftId, giftMd5Dir = ${giftMd5Dir.name}, return false, giftFiles.isNullOrEmpty()"
            )
            return false
        } else {
            // Only the name suffix is checked; the .ok file's contents are never read.
            var isGiftOkTabFileExists = false
            for (item in giftFiles) {
                if (item.name.endsWith(".ok")) {
                    isGiftOkTabFileExists = true
                    break
                }
            }
            // The integrity check runs even when no .ok file was found, and both conditions must
            // hold.
            val fileCheck =
                GiftFileManager.instance.checkFileIntegrity(giftId, giftMd5Dir, giftMd5Dir.absolutePath)
            EffectLog.logger.i(
                tag,
                "checkGiftMd5DirIsOK :: giftId = $giftId, giftMd5Dir = ${giftMd5Dir.name}, return ${isGiftOkTabFileExists && fileCheck.isVerified()}, isGiftOkTabFileExists = $isGiftOkTabFileExists, fileCheck.isVerified() = ${fileCheck.isVerified()}"
            )
            return isGiftOkTabFileExists && fileCheck.isVerified()
        }
    }

    // 礼物过期逻辑
    fun isGiftFileOverTime(giftFilesDir: File, giftId: String): Boolean {
        EffectLog.logger.i(
            tag,
            "isGiftFileOverTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}"
        )
        val currentTime = System.currentTimeMillis()
        val useTime = getGiftFileUseTime2(giftFilesDir, giftId)
        // getGiftFileUseTime2 gives three cases: a positive timestamp compared against the
        // threshold, 0 for no recorded time, and -1 when the lookup threw.
        if (useTime > 0) {
            // 30*24*60*60 is 2,592,000 as an Int, and multiplying by 1000L widens it to the Long
            // 2,592,000,000 ms. A use time 31 days old exceeds this; one exactly 30 days old does
            // not, because the comparison is strict.
            val isOvertime = currentTime - useTime > (overtimeDays * 24 * 60 * 60 * 1000L)
            EffectLog.logger.i(
                tag,
                "isGiftFileOverTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, return $isOvertime, currentTime=${
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTime)
                }, useTime=${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(useTime)}"
            )
            return isOvertime
        } else if (useTime == 0L) {
            // A directory with no recorded time is stamped now, so its 30-day window starts from
            // this scan instead of the files being deleted.
            val updated = updateGiftFileUseTime2(giftFilesDir, giftId)
            EffectLog.logger.i(
                tag,
                "isGiftFileOverTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, return false, useTime=0L, -> updateGiftFileUseTime() = $updated"
            )
            return false
        } else {
            EffectLog.logger.i(
                tag,
                "isGiftFileOverTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, return false, useTime=-1L}"
            )
            return false
        }
    }

    // 创建GiftFileUseTime，仅在尚未记录使用时间时写入当前时间
    fun createGiftFileUseTime(giftFilesDir: File, giftId: String): Boolean {
        EffectLog.logger.v(
            tag,
            "createGiftFileUseTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}"
        )
        // A missing directory returns false before any lookup is made.
        if (!giftFilesDir.exists()) {
            EffectLog.logger.v(
                tag,
                "createGiftFileUseTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, return false, giftFilesDir.exists() == false"
            )
            return false
        }
        val useTime = getGiftFileUseTime2(giftFilesDir, giftId)
        // Only a 0 result triggers a write. The result of updateGiftFileUseTime2 is not checked,
        // so true means a write was attempted.
        return if (useTime == 0L) {
            EffectLog.logger.v(
                tag,
                "createGiftFileUseTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, return true, updateGiftFileUseTime()"
            )
            updateGiftFileUseTime2(giftFilesDir, giftId)
            true
        } else {
            EffectLog.logger.v(
                tag,
                "createGiftFileUseTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, return false, getGiftFileUseTime() != 0L"
            )
            false
        }
    }

    // 获取礼物文件使用时间，成功返回 value，未记录返回0，异常返回-1
    fun getGiftFileUseTime2(giftFilesDir: File, giftId: String): Long {
        return try {
            // Any string that does not parse as a Long becomes 0, the same as "not recorded"; only
            // a thrown exception returns -1.
            val useTimeStr = FileUtil.c(giftFilesDir.absolutePath, useTimeAttr)
            useTimeStr.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            // The exception message is tracked, with an empty fallback, before -1 is returned.
            trackGetError(giftFilesDir.absolutePath, e.message ?: "")
            -1L
        }
    }

    // 更新礼物文件使用时间
    fun updateGiftFileUseTime2(giftFilesDir: File, giftId: String): Boolean {
        EffectLog.logger.v(
            tag,
            "updateGiftFileUseTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}"
        )
        if (!giftFilesDir.exists()) {
            EffectLog.logger.v(
                tag,
                "updateGiftFileUseTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, return false, giftFilesDir.exists() == false"
            )
            return false
        }

        // The time is stored as the decimal string of epoch milliseconds, which is the form
        // getGiftFileUseTime2 parses back.
        val currentTime = System.currentTimeMillis()
        val result = try {
            FileUtil.e(giftFilesDir.absolutePath, useTimeAttr, currentTime.toString())
        } catch (e: Exception) {
            trackSetError(giftFilesDir.absolutePath, currentTime, e.message ?: "")
            false
        }

        // After the first successful write, the value is read back and sent alongside the value
        // written so the two can be compared. getGiftFileUseTime2 is called twice here: once for
        // the log and once for the event.
        if (result && !traced) {
            EffectLog.logger.v(
                tag,
                "updateGiftFileUseTime :: giftId = $giftId, giftFilesDir = ${giftFilesDir.name}, traceGiftFileUseTime[file:${giftFilesDir.absolutePath}, setTime:$currentTime, getTime:${
                    getGiftFileUseTime2(
                        giftFilesDir,
                        giftId
                    )
                }]"
            )
            trackUseTime(giftFilesDir.absolutePath, currentTime, getGiftFileUseTime2(giftFilesDir, giftId))
            traced = true
        }
        return result
    }

    /**
     * Reports an exception from the use-time lookup, together with the directory path.
     */
    fun trackGetError(file: String, error: String) {
        Analytics.get().track("feature/giftFiles/lru/get") {
            put("file", file)
            put("error", error)
        }
    }

    /**
     * Sends the written time and the time read back, as strings; a read-back of 0 or -1 would show
     * up here as a mismatch.
     */
    fun trackUseTime(file: String, setTime: Long, getTime: Long) {
        Analytics.get().track("feature/giftFiles/lru/time") {
            put("file", file)
            put("setTime", setTime.toString())
            put("getTime", getTime.toString())
        }
    }

    /**
     * Called after each deleteRecursive with the deleted giftId directory path and one of three
     * fixed reason strings.
     */
    fun trackDelete(deleteFile: String, reason: String) {
        Analytics.get().track("feature/giftFiles/lru/delete") {
            put("deleteFile", deleteFile)
            put("reason", reason)
        }
    }

    /**
     * Logs the six before and after counts, then sends them as strings under one event.
     */
    fun trackSize(
        preTotal: Int,
        preOvertime: Int,
        preGiftId: Int,
        total: Int,
        overtime: Int,
        giftId: Int
    ) {
        EffectLog.logger.i(
            tag,
            "preTotal=$preTotal, preOvertime=$preOvertime, preGiftId=$preGiftId, total=$total, overtime=$overtime, giftId=$giftId"
        )
        Analytics.get().track("feature/giftFiles/lru/size") {
            put("preTotal", preTotal.toString())
            put("preOvertime", preOvertime.toString())
            put("preGiftId", preGiftId.toString())
            put("total", total.toString())
            put("overtime", overtime.toString())
            put("giftId", giftId.toString())
        }
    }

    /**
     * Reports an exception from the write, together with the time that was being stored.
     */
    fun trackSetError(file: String, currentTime: Long, error: String) {
        Analytics.get().track("feature/giftFiles/lru/set") {
            put("file", file)
            put("currentTime", currentTime.toString())
            put("error", error)
        }
    }
}
