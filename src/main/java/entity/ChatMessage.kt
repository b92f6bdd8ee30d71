package entity

import com.obrovan.data.message.bean.response.MsgAward

/**
 * A row of the msg table: one message of a conversation as stored on the device. extra and
 * content are kept as received (encoded); msgTips are the awards shown under the message.
 */
data class ChatMessage(
    var msgId: String = "",
    var memberId: String? = null,
    var conversationId: String? = null,
    var msgType: String? = null,
    var content: String? = null,
    var encryptionType: String? = null,
    var createAt: String? = null,
    var msgLock: Int = 0,
    var msgStatus: Int = 0,
    var extra: String? = null,
    var sendId: String? = null,
    var sendStatus: Int = 0,
    var msgTips: List<MsgAward>? = null,
    var msgRewardStatus: Int = 0
) {
    /** extra as stored, before decoding. */
    val extraJson: String? get() = extra

    val extraList: List<MsgAward>? get() = msgTips
}
