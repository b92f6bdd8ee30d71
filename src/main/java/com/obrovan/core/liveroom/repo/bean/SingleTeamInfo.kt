/*
 * Holds a user's single-team state and resolves its medal image from configuration. Status 2 and 3
 * both count as membership, and 2 alone as lit; the medal lookup selects the bright or dark icon
 * by status.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep
import app.settings.singleteam.SingleTeamConfigProvider
import com.pelvinix.ixradex.config.setting.bean.singleteam.SingleTeamMedalBean

@Keep
class SingleTeamInfo {
    var status: Int = 0
    var bg_id: Int = 0
    var coins: Int = 0
    var level: Int = 0 //等级
    /** The team's member count, as a join answers it. */
    var join_num: Int = 0

    fun inSingleGroup(): Boolean {
        return status == 2 || status == 3
    }

    fun isLight(): Boolean {
        return status == 2
    }

    fun getSingleTeamMedalUrl(): String? {
        val singleTeamConfig = SingleTeamConfigProvider.getSingleTeamConfig()
        var medalPic : String? = null
        var singleTeamMedalBean : SingleTeamMedalBean? = null
        // Takes the first configured medal that matches both level and bg_id, and treats a missing
        // config or list as empty. Example: level 3, bg_id 1 and status 3 give that entry's
        // icon_medal_dark; no match or status 0 gives null.
        for (medal in singleTeamConfig?.singles_medal ?: listOf()) {
            if (medal.level == this.level && medal.bg_id == this.bg_id) {
                singleTeamMedalBean = medal
                break
            }
        }

        if (singleTeamMedalBean != null) {
            when(this.status) {
                2 -> {
                    medalPic = singleTeamMedalBean.icon_medal
                }
                3 -> {
                    medalPic = singleTeamMedalBean.icon_medal_dark
                }
            }
        }
        return medalPic
    }
}
