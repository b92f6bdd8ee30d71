package webpages

import host.setting.HostSettingManager

/** The live room's H5 pages, on the H5 host the host settings give. */
object H5Pages {
    fun dailyRankUrl() = "https://" + HostSettingManager.getH5PublicHost("h5.", "h5.host-one.example") + "/h5/daily_rank"
}
