/*
 * Stores the rank from a top-conversation response as the conversation's level, using 0 when the
 * rank is absent; the result is null when no database is held.
 */
package app.message.repo2

import com.obrovan.data.message.bean.response.TopConversationResponse
import app.im.ImServiceHolder
import network.ApiResponse

private fun setTopConversationCoroutine(
    conversationId: String,
    ret: ApiResponse<TopConversationResponse>
): Unit? {
    return ImServiceHolder.database?.messageDao()?.updateLevel(conversationId, ret.data?.rank ?: 0)
}
