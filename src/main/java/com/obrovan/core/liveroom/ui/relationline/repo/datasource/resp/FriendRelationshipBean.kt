/*
 * Mutable holder for a friend relationship between two members, with current and next level, gift,
 * agreement and category data. Every field defaults to null, so readers must handle missing
 * values. @Keep stops code shrinking from renaming or removing the class, so its snake_case field
 * names stay as declared.
 */
package com.obrovan.core.liveroom.ui.relationline.repo.datasource.resp

import androidx.annotation.Keep

@Keep
class FriendRelationshipBean {
    var is_invitation_or_receive: Int? = null
    var is_high_friend_level: Boolean? = null
    var is_agree: Boolean? = null
    var is_top_friend_level: Boolean? = null
    var next_friend_level_name: String? = null
    var category_name: String? = null
    var next_friend_level: Int? = null
    var friend_level: Int? = null
    var gift_rose: Int? = null
    var friend_level_name: String? = null
    var created_at: String? = null
    var gift_name: String? = null
    var category: Int? = null
    /**
     * The two parties share one nested type, and either may be absent.
     */
    var member_info: FriendRelationMember? = null
    var target_info: FriendRelationMember? = null

    @Keep
    class FriendRelationMember {
        var avatar: String? = null
        var nick_name: String? = null
        var uid: String? = null
    }
}
