/*
 * Describes a room member's profile and decoration data, exposes id and avatar under second names,
 * and derives a numeric member id from the id.
 */
package app.live.room

import codec.StringCodec

/**
 * Member
 */
data class Member2(
    val id: String, val avatar: String = "", val nickname: String = "",
    val gender: Int = 0, val age: Int = 0, var level: Int = 0,
    val wealth: String = "", val remark: String? = null, val authed: Boolean = false,
    val decorate: String = "", val svgaName: String = "", val svgaLevel: Int = 0,
    val effectUrl: String = "",
    val hidden: Boolean = false, val visible: Boolean = false,
    var giftScore: String = "0", val tag: String? = null
) {
    val uid: String get() = id
    val avatarUrl: String get() = avatar

    /**
     * Computed once, on first read: the id goes through StringCodec.encode and is parsed as an
     * Int, giving -1 when the result is not a valid Int.
     */
    val memberId by lazy {
        StringCodec.encode(id).toIntOrNull() ?: -1
    }

    override fun toString(): String {
        // Leaves out level, wealth, remark, visibility, giftScore and tag; reading memberId here
        // triggers its lazy computation.
        return "Member{id:$id,memberId:$memberId,avatar:$avatar,nickname:$nickname,gender:$gender,age:$age,authed:$authed,decorate:$decorate,svgaName:$svgaName，effectUrl:$effectUrl"
    }
}
