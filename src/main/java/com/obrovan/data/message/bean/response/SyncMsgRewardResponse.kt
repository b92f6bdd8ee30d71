package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

/** The reward states of messages (ChatApi.getMsgRewards): one entry a message id. */
@Keep
class SyncMsgRewardResponse {
    var msg_list: List<MsgReward>? = null

    @Keep
    class MsgReward {
        var msg_id: String? = null
        var status: Int = 0
        var income: String? = null
        var msg_tips: List<MsgAward>? = null
    }
}
