package app.reward

import com.obrovan.data.message.bean.response.MsgAward

/** A message's reward as the server now holds it (ChatApi.getMsgRewards): its status, income and tips. */
data class MsgRewardStatus(val msgId: String, val status: Int, val income: String?, val msgTips: List<MsgAward>?)
