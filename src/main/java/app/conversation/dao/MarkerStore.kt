/*
 * Declares storage for conversation member records: bulk insert, nullable lookup by member id, and
 * an update of one member's markers.
 */
package app.conversation.dao

import app.conversation.entity.ConversationMemberResponse
import com.obrovan.data.message.bean.response.UserMarker

interface MarkerStore {
    /**
     * The member is addressed by conversation id and member id, and type, extra and the marker
     * list are passed together in one call.
     */
    fun updateMemberMarkers(
        conversationId: String,
        memberId: String,
        type: Int,
        extra: String,
        markers: List<UserMarker>
    )

    fun insertMembers(members: List<ConversationMemberResponse>)

    fun getMember(memberId: String): ConversationMemberResponse?
}
