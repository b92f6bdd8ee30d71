package com.obrovan.core.liveroom.repo.bean

/**
 * A relation (best friend) apply, bind or feedback in a video room: its category, gift and target.
 */
class BestFriendBean {
    var category: Int = 0
    var category_name: String = ""
    var status: Int = 0
    var gift_id: String = ""
    var gift_name: String = ""
    var gift_rose_amount: String = ""
    var gift_pic_url: String = ""
    var friend_level_name: String = ""
    var friend_level: Int = 0
    var pay_member_config: Int = 0
    var is_invitation_or_receive: Int = 0
    var target_id: String = ""
    var target: FriendMemberBean? = null

    class FriendMemberBean {
        var id: String = ""
        var avatar_url: String = ""
    }
}
