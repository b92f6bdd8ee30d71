/*
 * Holds the list of MemberCardFriend entries and a friend level H5 URL, both nullable.
 */
package com.obrovan.core.liveroom.ui.membercard.bean

import Tj.c_2

import androidx.annotation.Keep

@Keep
class MemberCardFriendResponse {
    @c_2("friend_list")
    var friendList: List<MemberCardFriend>? = null

    @c_2("friend_level_h5_url")
    var dorroTiaH5Url: String? = null
}
