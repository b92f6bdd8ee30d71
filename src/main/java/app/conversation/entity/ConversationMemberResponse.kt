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
)
