package singleteam.config

import app.settings.singleteam.SingleTeamConfigProvider
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.pelvinix.ixradex.config.setting.bean.singleteam.SingleTeamConfigBean
import h5.H5UrlBuilder
import router.Router

/**
 * The single team's settings (the app config's singles_config): its medals and effects, and the
 * pages (singles_urls) the team's buttons open in the room's web dialog with the room's arguments.
 */
object SingleTeamConfigHolder {
    fun getConfig(): SingleTeamConfigBean? = SingleTeamConfigProvider.getSingleTeamConfig()

    private fun url(key: String): String? = getConfig()?.singles_urls?.get(key)

    /** The page a join that the server turns down (code 500002) opens. */
    val h5Url: String? get() = url("join")

    fun getMyTeamUrl(): String? = url("my_team")

    fun getAcceptApplyUrl(): String? = url("accept_apply")

    fun getMemberTaskPage(): String? = url("member_task")

    /** A video or animation background plays in an effect player; any other is a plain image. */
    fun isEffectBackground(url: String?): Boolean =
        url != null && listOf(".mp4", ".svga", ".webp", ".gif").any { url.substringBefore('?').endsWith(it, true) }

    fun isMp4(url: String?): Boolean = url?.substringBefore('?')?.endsWith(".mp4", true) == true

    /** Opens url with the room's arguments; alreadyTrack: the click that opens it is tracked by its caller. */
    fun openH5Page(url: String?, bean: H5ArgumentBean?, alreadyTrack: Boolean = false) {
        val page = H5UrlBuilder.buildUrl(url, bean) ?: return
        Router.open("/webview/transparent", "page_url" to page)
    }
}
