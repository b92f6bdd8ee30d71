package app.share.program

import androidx.paging.PagingData
import com.ixradex.member_mine.repo.bean.RelationBean
import conversation.ui.ConversationUIBean
import conversation.ui.SayHelloGroupEnterBean
import kotlinx.coroutines.flow.Flow

interface ConversationRepo {
    suspend fun fetchRelation(): RelationBean
    fun getAllConversation(type: Int): Flow<PagingData<ConversationUIBean>>
    suspend fun getAllUnreadChatId(): List<String>
    suspend fun fetchConversationInfo(ids: List<String>): SayHelloGroupEnterBean?
    suspend fun getMemberStatus(ids: List<String>, conversationType: Int)
}
