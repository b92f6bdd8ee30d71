/*
 * Team data for a member, counted as in a group only when status is 2 or 3.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

@Keep
class SingleTeamInfo {

    /**头像边框style id**/
    var level: Int = 0

    var status: Int = 0

    var bg_id: Int = 0

    /**个人贡献**/
    var coins: Int = 0

    fun inSingleGroup(): Boolean {
        //2:倒计时 3:团队
        return status == 2 || status == 3
    }

}
