package message.api

import androidx.paging.PagingData
import chat.greeting.SayHelloBean
import com.cynovo.ixradex.feature.message.base.bean.MemberLiveStatusResponse
import com.cynovo.ixradex.feature.message.base.bean.MemberStatusRequest
import kotlinx.coroutines.flow.Flow

/** The say-hello page's data: the greetings (the conversations under the say-hello entry), their unread and the members' status. */
interface MessageRepository {
    fun observeMessages(): Flow<PagingData<SayHelloBean>>

    /** Marks the greetings that are unread read, on the server and in the store. */
    suspend fun fetchMemberIds()

    suspend fun clearUnread(conversationId: String)

    suspend fun fetchMemberStatus(request: MemberStatusRequest): MemberLiveStatusResponse?
}
