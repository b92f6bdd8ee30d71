/*
 * Holds one page of FriendFootBean entries in two lists, plus page number and live count.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
class FriendFootWrapper {
    var list: List<FriendFootBean>? = null
    var system_list: List<FriendFootBean>? = null
    var page: Int = 1
    @c_2("friend_live_count")
    var friendLiveCount: Int = 0
}
