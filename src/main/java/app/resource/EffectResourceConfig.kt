/*
 * Mutable settings for effect resources: download pacing, retry count, timeout, zip deletion
 * switches and user flags. Only some fields have setters. retryCount, install and newRegister can
 * only be read, so they keep their defaults, and networkLostDelayMillis is a constant 3000 ms.
 * toString leaves out retryCount, timeoutMillis and networkLostDelayMillis.
 */
package app.resource

class EffectResourceConfig {

    /**
     * 是否是新注册用户
     */
    private var newRegister: String = ""

    /**
     * 是否是新安装用户
     */
    private var install: String = ""

    /**
     * 删除上次已解压zip包
     */
    private var deleteHistoryZipsOpen = false

    /**
     * 删除zip
     */
    private var deleteZipOpen = false

    /**
     * 预下载特效资源开关
     */
    private var preDownloadRes: Boolean = true

    /**
     * 特效资源下载间隔
     */
    private var downloadDelayMillis: Long = 10L

    /**
     * 重试次数
     */
    private var retryCount: Int = 3

    /**
     * 超时时间
     */
    private var timeoutMillis: Long = 3 * 1000

    /**
     * 断网后暂停下载前的等待时长
     */
    val networkLostDelayMillis: Long = 3 * 1000L

    fun getDownloadDelayMillis(): Long {
        return downloadDelayMillis
    }

    /**
     * Stays at its default of 3, since no setter exists.
     */
    fun getRetryCount(): Int {
        return retryCount
    }

    /**
     * Defaults to 3 * 1000 = 3000 ms.
     */
    fun getTimeoutMillis(): Long {
        return timeoutMillis
    }

    fun isDeleteHistoryZipsOpen(): Boolean {
        return deleteHistoryZipsOpen
    }

    fun isDeleteZipOpen(): Boolean {
        return deleteZipOpen
    }

    /**
     * Empty string by default, with no setter in this class.
     */
    fun getInstall(): String {
        return install
    }

    fun getNewRegister(): String {
        return newRegister
    }

    fun isPreDownloadRes(): Boolean {
        return preDownloadRes
    }

    fun setDeleteHistoryZipsOpen(deleteHistoryZipsOpen: Boolean) {
        this.deleteHistoryZipsOpen = deleteHistoryZipsOpen
    }

    fun setDeleteZipOpen(deleteZipOpen: Boolean) {
        this.deleteZipOpen = deleteZipOpen
    }

    /**
     * No range check; zero or negative values are stored as given.
     */
    fun setDownloadDelayMillis(downloadDelayMillis: Long) {
        this.downloadDelayMillis = downloadDelayMillis
    }

    /**
     * Stored as given, like the download delay.
     */
    fun setTimeoutMillis(timeoutMillis: Long) {
        this.timeoutMillis = timeoutMillis
    }

    fun setPreDownloadRes(preDownloadRes: Boolean) {
        this.preDownloadRes = preDownloadRes
    }

    override fun toString(): String {
        return "EffectResourceConfig(isNewRegister=$newRegister,isInstall=$install,isDeleteHistoryZipsOpen=$deleteHistoryZipsOpen,isDeleteZipOpen=$deleteZipOpen,isPreDownloadRes=$preDownloadRes,downloadDelayMillis=$downloadDelayMillis)"
    }


}
