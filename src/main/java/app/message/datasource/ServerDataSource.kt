/*
 * Declares the conversation list's server calls: relation counts, clearing unread chats, the
 * say-hello entry and members' live status. The live status call asks for statusType 0 by default.
 */
package app.message.datasource

import com.cynovo.ixradex.feature.message.base.bean.MemberLiveStatusResponse
import com.ixradex.member_mine.repo.bean.RelationBean
import conversation.ui.SayHelloGroupEnterBean

interface ServerDataSource {
    suspend fun getRelationInfo(): RelationBean
    suspend fun clearUnread(ids: List<String>)
    suspend fun getSayHellGroupEnterInfo(ids: List<String>): SayHelloGroupEnterBean
    suspend fun getMemberStatus(ids: List<String>, statusType: Int = 0): List<MemberLiveStatusResponse>
}
