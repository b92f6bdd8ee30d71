package bean

import com.obrovan.data.message.bean.response.UserMarker

/** A member of a group conversation as the server lists it, with the medals shown beside the name. */
data class ConversationMemberResponse(
    val id: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val memberCount: Int = 0,
    val role: Int = 0,
    val markers: List<UserMarker>? = null
)
