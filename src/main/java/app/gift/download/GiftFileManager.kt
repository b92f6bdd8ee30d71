package app.gift.download

import app.storage.AppContextHolder.getAppContext
import com.obrovan.core.effect.file.bean.FileCheck
import effect.EffectLog
import gift.OneClickGiftCost
import java.io.File

/**
 * <pre>
 * 管理 礼物文件 相关详情
 *
 * 目录结构：
 *  |-App_Root_Dir
 *  |---gift_effect_source // 根目录
 *  |-----[礼物ID]/[MD5]   // 礼物数据资源根目录
 *  |-------gift_[礼物ID]_xxx.zip   // 压缩包
 *  |-------gift_[礼物ID]_xxx      // 解压资源目录
 *  |---------... // 礼物目录内容
 *  |-----[礼物ID].overtime   // 超时文件
 * </pre>
 */
object GiftFileManager {
    private val tag = GiftFileManager::class.java.simpleName

    val instance: GiftFileManager get() = this
    /**
     * Read from the app context on each use, so the app context must be available by then.
     */
    private val cacheRoot get() = getAppContext().filesDir.absolutePath

    /**
     * 获取礼物文件夹
     *
     * @param giftFileId 文件id
     */
    fun getGiftDir(giftFileId: String): File =
        File(cacheRoot, "gift_effect_source/$giftFileId")

    /**
     * 确保超时标识文件夹存在，不存在则创建
     *
     * @param giftFileId 文件id
     */
    fun ensureGiftDir(giftFileId: String): Boolean =
        getOvertimeFile(giftFileId).let {
            // The marker is a directory, matching isOvertimeDir; mkdir creates no parents, so it
            // fails if gift_effect_source is missing.
            if (!it.exists()) {
                it.mkdir()
            } else {
                true
            }
        }

    /**
     * 根据MD5-URL获取解压后的资源目录
     *
     * @param giftFileId 文件id
     * @param giftFileUrl 下载地址
     * @param giftZipMd5 md5
     */
    fun getGiftFile(giftFileId: String, giftFileUrl: String, giftZipMd5: String): File {
        val dir = getDownloadFile(giftFileId, giftFileUrl, giftZipMd5)
        // Drops the last extension: gift_7_res.zip becomes the directory gift_7_res beside it.
        return File(dir.parent, dir.nameWithoutExtension)
    }

    /**
     *  获取下载后的压缩文件
     *
     * @param giftFileId 文件id
     * @param giftZipUrl 下载地址
     * @param giftZipMd5 md5
     */
    fun getDownloadFile(giftFileId: String, giftZipUrl: String, giftZipMd5: String): File {
        // Only the final URL segment is used, query string included. E.g. id 7, md5 abc,
        // ".../res.zip" gives gift_effect_source/7/abc/gift_7_res.zip.
        val lastName = lastPathSegment(giftZipUrl)
        return File(cacheRoot, "gift_effect_source/${joinPath(giftFileId, giftZipMd5)}/gift_${giftFileId}_${lastName}")
    }

    /**
     * 根据MD5获取下载目录（压缩包+解压后的文件目录）
     */
    fun getMd5Dir(giftFileId: String, giftZipMd5: String): File =
        File(cacheRoot, "gift_effect_source/${joinPath(giftFileId, giftZipMd5)}")

    /**
     * 获取本地缓存更目录
     */
    fun getSourceDir() = File(cacheRoot, "gift_effect_source")

    /**
     * 获取礼物文件夹对应下载的超时标识文件夹
     *
     * @param fileId 文件id
     */
    fun getOvertimeFile(fileId: String): File {
        // Sits beside the per-ID folders, not inside them, e.g. gift_effect_source/7.overtime.
        return File(getSourceDir(), "$fileId.overtime")
    }

    /**
     * 获取下载后的压缩文件的校验文件
     *
     * @param giftZipFile 压缩文件
     * @param giftFileId 文件id
     */
    fun getOkFile(giftZipFile: File, giftFileId: String): File {
        // Marker lives beside the zip, e.g. gift_7_res.zip.ok.
        return File(giftZipFile.parentFile, "${giftZipFile.name}.ok")
    }

    /**
     * 根据MD5-URL获取下载后的lock文件（文件锁控制文件）
     */
    fun getLockFile(giftZipFile: File, giftFileId: String): File {
        // 文件锁文件加入同级目录
        return File(giftZipFile.parentFile, "${giftZipFile.name}.lck")
    }

    /**
     * 校验下载压缩文件状态（包括 下载、解压）目录中的文件
     *
     * @param fileId 文件id
     * @param md5Dir 文件目录
     * @param fileDesc 校验描述
     */
    fun checkFileIntegrity(fileId: String, md5Dir: File, fileDesc: String): FileCheck {
        // Only directories are counted, so the zip and its marker files are ignored; exactly one
        // non-empty subdirectory must exist.
        val subDirs = listSubDirs(md5Dir)
        if (subDirs.isEmpty()) {
            return FileCheck.fromMessage("文件目录${fileDesc}没有目标文件资源")
        }
        if (subDirs.size != 1) { // 压缩包里有且仅有1个目标文件夹，否则返回异常
            return FileCheck.fromMessage("文件目录${fileDesc}目标文件超过一个")
        }
        val subDir = subDirs[0]
        // list() returns null on an I/O error, and that is treated as incomplete.
        if (!subDir.exists() || subDir.list().isNullOrEmpty()) {
            return FileCheck.fromMessage("文件目录${fileDesc}目标文件完整性校验失败")
        }
        return FileCheck.fromFile(subDir)
    }

    /**
     * 判断文件是否为超时文件
     *
     * @param file 判断文件
     */
    fun isOvertimeDir(file: File) = file.isDirectory && file.name.endsWith(".overtime")

    /**
     * 判断超时文件是否存在
     *
     * @param giftFileId 文件id
     */
    fun hasOvertimeFile(giftFileId: String) = getOvertimeFile(giftFileId).exists()

    /**
     * 删除指定文件夹
     *
     * @param dir 文件夹
     * @param fileId 文件id
     */
    fun deleteRecursive(dir: File, fileId: String) {
        EffectLog.logger.logVerbose(tag, "deleteDir :: id=$fileId, dir=${dir.absolutePath}")
        // Children go first because File.delete fails on a non-empty directory; each failure is
        // only logged.
        if (dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (child in files) {
                    deleteRecursive(child, fileId)
                }
            }
            val delete = dir.delete()
            EffectLog.logger.logVerbose(
                tag,
                "id=$fileId, 递归删除文件夹:${dir.absolutePath}, deleteResult=$delete"
            )
        } else {
            val delete = dir.delete()
            EffectLog.logger.logVerbose(
                tag,
                "id=$fileId, 递归删除文件:${dir.absolutePath}, deleteResult=$delete"
            )
        }
    }

    /**
     * 删除指定ID的超时文件夹
     */
    fun deleteOvertimeFile(giftFileId: String): Boolean {
        return getOvertimeFile(giftFileId).let {
            if (it.exists()) {
                // delete fails on a non-empty directory, so this returns false if the marker
                // folder has contents.
                it.delete()
            } else {
                true
            }
        }
    }

    /**
     * 校验下载后压缩文件的MD5
     *
     * @param file 压缩
     * @param md5 压缩文件md5
     */
    fun verifyMd5(file: File, md5: String): Boolean =
        // 校验 md5
        OneClickGiftCost.checkMd5(file.absolutePath, md5)

    /**
     * 获取url中最后一个分隔符的剩余字符串
     */
    private fun lastPathSegment(url: String): String {
        val index = url.lastIndexOf("/")
        // With no slash the whole string is returned; a trailing slash yields an empty segment.
        return if (index < 0) {
            url
        } else {
            url.substring(index + 1)
        }
    }

    /**
     * 列出指定文件夹下的子文件夹集合
     */
    fun listSubDirs(fileDir: File): List<File> {
        if (!fileDir.exists()) {
            return emptyList()
        }
        // A null from listFiles, on an I/O error or a non-directory, becomes an empty list.
        return fileDir.listFiles()?.filter { f -> f.isDirectory }.orEmpty()
    }

    /**
     * 拼接ID-MD5为唯一标识
     */
    private fun joinPath(fileId: String, md5: String): String {
        // The slash makes the MD5 a subfolder of the ID folder, so every MD5 of one gift shares a
        // parent.
        return "$fileId/$md5"
    }
}
