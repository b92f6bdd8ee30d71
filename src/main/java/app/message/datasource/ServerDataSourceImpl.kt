/*
 * Wraps ConversationApi calls in suspend functions, putting an empty bean or list in place of a
 * missing answer.
 */
package app.message.datasource

import com.cynovo.ixradex.feature.message.base.bean.MemberLiveStatusResponse
import com.cynovo.ixradex.feature.message.base.bean.MemberStatusRequest
import com.ixradex.member_mine.repo.bean.RelationBean
import conversation.ui.SayHelloGroupEnterBean

/** The conversation list's server side over ConversationApi; a failed call gives an empty answer. */
class ServerDataSourceImpl(private val api: ConversationApi) : ServerDataSource {
    override suspend fun getRelationInfo(): RelationBean = api.getRelation().await()?.data ?: RelationBean()

    override suspend fun clearUnread(ids: List<String>) {
        // An empty id list sends no request at all.
        if (ids.isNotEmpty()) api.clearUnread(ids).await()
    }

    override suspend fun getSayHellGroupEnterInfo(ids: List<String>): SayHelloGroupEnterBean =
        api.getSayHelloGroupEnterInfo(ids).await()?.data ?: SayHelloGroupEnterBean()

    /**
     * The single response is wrapped in a list, or the list is empty when its data is null. When
     * statusType is omitted, it takes the interface default of 0.
     */
    override suspend fun getMemberStatus(ids: List<String>, statusType: Int): List<MemberLiveStatusResponse> =
        listOfNotNull(api.getLiveStatus(MemberStatusRequest(ids, statusType)).await()?.data)
}
