/*
 * Groups the report interval with nullable, mutable lists of FriendInfo and FriendConnectInfo
 * records.
 */
package com.obrovan.core.liveroom.repo.datasource.friend

import Tj.c_2
import androidx.annotation.Keep

@Keep
class LiveDorroTiaResponse {
    //间隔上报的cd 秒
    @c_2("next_ts")
    var nextTs = 0

    /**
     * Both lists stay null until set.
     */
    @c_2("friend_info")
    var friendInfos: MutableList<FriendInfo>? = null

    @c_2("friend_connect_info")
    var friendConnectInfo: MutableList<FriendConnectInfo>? = null
}
