package livebase

import app.text.isBlankOrNull
import appconfig.AppConfigHolder
import com.obrovan.core.liveroom.ui.chat.bean.LiveMessageConfig
import com.obrovan.data.live.bean.LiveRoom
import livedi.createLiveModule
import org.koin.core.module.Module
import org.koin.core.context.GlobalContext
import live.datasource.LiveDataSource
import json.JsonParser
import android.app.Activity
import router.Router

object LiveBaseModule {

    val plugins = arrayOf<Module>(
            createLiveModule()
    )


    var liveRoom: LiveRoom? = null

    /** The room the member is in: the live part's data source holds it, else the one set here. */
    @JvmName("currentLiveRoom")
    fun getLiveRoom(): LiveRoom? =
        GlobalContext.getOrNull()?.getOrNull<LiveDataSource>()?.liveRoom?.value ?: liveRoom
    val config : Config = Config()

    /** Opens the links the room's panels carry (task pages) in the app's transparent web page. */
    val liveHttpRouter = HttpRouter()

    class HttpRouter {
        fun push(activity: Activity, url: String) {
            Router.open("/webview/transparent", "page_url" to url)
        }
    }

    /**
     * Changes the one shared config in place.
     */
    fun configure(init: Config.() -> Unit) {
        config.init()
    }

    // chat add live_msg_config start
    suspend fun chatLiveMsgConfig(): LiveMessageConfig {
        val liveMsgConfig = AppConfigHolder.settingService.getString("live_msg_config")

        logger.logDebug(
            "LiveBaseModule",
            "liveMsgConfig = $liveMsgConfig"
        )

        return try {
            // A null parse result or any parse error falls back to a default LiveMessageConfig, so
            // callers never get null.
            JsonParser.fromJson(liveMsgConfig, LiveMessageConfig::class.java) ?: LiveMessageConfig()
        } catch (e: Exception) {
            logger.logError("LiveBaseModule", "chatLiveMessageConfig error :: ${e.message}")
            LiveMessageConfig()
        }
    }
    // chat add live_msg_config end

    // chat add dorroTiaConfig start
    suspend fun showLiveDorroTia(): Pair<Boolean, Boolean> {
        val dorroTiaConfig =
            AppConfigHolder.settingService.getString("friend_level_config")
        logger.logDebug(
            "LiveBaseModule",
            "dorroTiaConfig = $dorroTiaConfig"
        )
        // A blank or missing config turns both switches off.
        if (dorroTiaConfig.isBlankOrNull()) {
            return Pair(false, false)
        }
        //来源切换
        val liveSource = JsonParser.toJsonObject(dorroTiaConfig)?.optInt("switch") == 1
        //好友切换
        val liveFriend = JsonParser.toJsonObject(dorroTiaConfig)?.optInt("friends_switch") == 1
        // First is "switch", second is "friends_switch". Each is true only when its value is
        // exactly 1; a null JSON object gives false.
        return Pair(liveSource, liveFriend)
    }
    // chat add dorroTiaConfig end

    data class Config(
        var enable: Boolean = true,

        var debug: Boolean = false,

        var trans: ((path: String) -> String)? = null
    )
}
