package resolver

import app.gift.download.GiftFileLock
import app.gift.download.GiftFileManager
import app.resource.ResourceErrorType
import com.obrovan.core.effect.file.bean.GiftEffect
import com.obrovan.core.effect.file.bean.GiftResBean
import download.DownloadRequest

/**
 * Decides where a gift's effect comes from: its verified unpacked folder, its zip already on disk,
 * or a download of the zip (tagged with the lock handle the download listener works with).
 */
object GiftEffectResolver {

    /** forceDownload skips what is on disk. The id, url and md5 must be set (isDataComplete). */
    fun resolve(gift: GiftResBean, forceDownload: Boolean): GiftEffect {
        val id = gift.id!!
        val url = gift.getGiftUrl()!!
        val md5 = gift.getGiftMd5()!!
        val zip = GiftFileManager.getDownloadFile(id, url, md5)
        var reason = ResourceErrorType.FORCEDOWN
        if (!forceDownload) {
            val md5Dir = GiftFileManager.getMd5Dir(id, md5)
            if (GiftFileManager.getOkFile(zip, id).exists()) {
                val check = GiftFileManager.checkFileIntegrity(id, md5Dir, md5Dir.absolutePath)
                if (check.isVerified()) return GiftEffect(file = check.giftEffectFile)
            }
            if (zip.isFile && GiftFileManager.verifyMd5(zip, md5)) return GiftEffect(zip = zip)
            reason = if (GiftFileManager.getGiftDir(id).exists()) ResourceErrorType.RESUPDATE else ResourceErrorType.NOZIPLOCAL
        }
        val handle = GiftFileLock.LockHandle(id, md5, reason, null, null, null)
        return GiftEffect(downloadData = DownloadRequest(url, zip.parentFile!!, zip.name + ".part", tag = handle))
    }
}
