package entity

import com.obrovan.data.message.bean.response.MsgAward

/**
 * A row of the msg table under the names the IM receiver gives its fields: localStatus is the send
 * status, msgAwards the tips; the table keeps no insert time.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun MessageEntity(
    msgId: String, memberId: String?, conversationId: String?, msgType: String?, content: String?,
    encryptionType: String?, createAt: String?, msgStatus: Int = 0, extra: String? = null,
    insertTime: String? = null, localStatus: Int = 0, msgAwards: List<MsgAward>? = null, msgRewardStatus: Int = 0
): ChatMessage = ChatMessage(
    msgId, memberId, conversationId, msgType, content, encryptionType, createAt, msgStatus = msgStatus, extra = extra,
    sendStatus = localStatus, msgTips = msgAwards, msgRewardStatus = msgRewardStatus
)
