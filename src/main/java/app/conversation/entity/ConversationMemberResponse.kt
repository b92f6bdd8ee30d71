package app.conversation.entity

import com.obrovan.data.message.bean.response.UserMarker

/** A row of the member table: the other party of a conversation. userMarkers is kept in user_tag. */
data class ConversationMemberResponse(
    var memberId: String = "",
    var registerAt: String? = null,
    var nickName: String? = null,
    var sex: Int = 0,
    var age: Int = 0,
    var avatarUrl: String? = null,
    var online: Int = 0,
    var status: Int = 0,
    var userMarkers: List<UserMarker>? = null,
    var locationName: String? = null
) {
    val id: String get() = memberId

    companion object {
        /** The names the message sync gives the fields. */
        operator fun invoke(
            id: String, register_at: String?, nick_name: String?, sex: Int, age: Int, avatar_url: String?, online: Int,
            status: Int, medals: List<UserMarker>?, location_name: String?
        ) = ConversationMemberResponse(id, register_at, nick_name, sex, age, avatar_url, online, status, medals, location_name)
    }
}
