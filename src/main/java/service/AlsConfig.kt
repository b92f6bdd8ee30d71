package service

import account2.AccountFacade
import app.storage.AppContextHolder
import network.ApiClient

/**
 * The analysis services' settings, as the recommend services read them: the report server (the
 * app's API server), debug mode (the app's), the extra map sent with each keyed event name, and
 * the signed-in member.
 */
class AlsConfig {
    class Recommend {
        val url: String get() = ApiClient.getBaseUrl()
    }

    class Info {
        val uid: String get() = AccountFacade.uid
    }

    class User {
        val info = Info()
    }

    val recommend = Recommend()
    val user = User()
    val isDebug: Boolean get() = AppContextHolder.isDebug()

    /** Event name -> the ext_map sent with it; an event named here is reported wrapped with the member's uid. */
    val recommendKeyMap: MutableMap<String, Any?> = mutableMapOf()
}
