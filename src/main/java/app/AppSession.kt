package app

import app.storage.AppContextHolder
import com.obrovan.base.util.utils.DeviceUtil
import network.core.NetworkManager

/** The running app's session values that the game pages hand to a game: its language and API key. */
class AppSession private constructor() {

    fun getLanguage(): String? = DeviceUtil.getLanguage(AppContextHolder.getContext())

    fun getApiKey(): String? = NetworkManager.config.request.common.apiKey

    companion object {
        private val session = AppSession()

        fun current(): AppSession = session
    }
}
