package app.relation

import appconfig.AppConfigHolder

/**
 * Reads whether adding friends and following is enabled in the relation setting module.
 */
object AddFriendSwitch {

    fun isAddFriendEnabled(): Boolean {
        // Any missing level in the chain, or a null flag, reads as disabled.
        return AppConfigHolder.appConfig.settingConfig.modules?.relation?.add_friend_and_follow_config?.enable == true
    }
}
