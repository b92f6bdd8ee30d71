package app.share.program

import app.message.datasource.ProgramShareApi
import com.ixradex.feature.message.conversation.bean.ProgramShareRequestBody

/**
 * Program share repository implementation
 */
class ProgramShareRepoImpl constructor(private val mApi: ProgramShareApi) :
    ConversationStatusChecker {
    
    /**
     * Sends a program share request.
     * @return true if the request succeeded, false otherwise
     */
    override suspend fun checkConversationStatus(
        conversationKey: Long,
        previewConversationList: List<String>
    ): Boolean {
        val requestBody = ProgramShareRequestBody(conversationKey, previewConversationList)
        // A null result and a failed result both return false, so callers cannot tell a missing
        // response from a rejected request.
        val result = mApi.shareProgramCard(requestBody).execute()
        return result?.isSuccess() == true
    }
}
