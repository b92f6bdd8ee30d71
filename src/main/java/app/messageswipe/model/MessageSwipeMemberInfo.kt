/*
 * Member data for the swipe screen. Every field has a default, so it can be built with no
 * arguments, and list fields default to null rather than to empty lists.
 */
package app.messageswipe.model

data class MessageSwipeMemberInfo(
    val conversationId: String? = null,//会话id
    val id: String? = null,//成员id
    val avatar: String? = null,//头像
    val nickname: String? = null,//昵称
    val age: Int = 0,//年龄
    val gender: Int = 0,//性别
    val intro: String? = null,
    val characters: List<String>? = null,
    val hobbies: List<String>? = null,
    val profiles: List<MemberProfiles>? = null,
    val greets: List<GreetingInfo>? = null,
    val hometown: String? = null,//家乡
    val locationName: String? = null,//国籍
    val online: Boolean = false,//是否在线
)
