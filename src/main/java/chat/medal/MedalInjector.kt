/*
 * Declares how chat-room messages get medals and extra decoration. addImageMedals takes optional
 * effect config, gift level and gift id, all defaulting to null, and returns a nullable list. The
 * add calls are suspend functions, so they need a coroutine, while showChatMsg is the one plain
 * function.
 */
package chat.medal

import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean

interface MedalInjector {

    suspend fun addImageMedals(
        roomConfigDetailList: Map<String, List<EffectItem>>? = null,
        giftLevel: Int? = null,
        giftId: Int? = null
    ): List<ImageMedalBean>?

    suspend fun addCustomMsg(
        msgModel: AbsChatRoomMsg?,
        extras: Map<String, Any?>?,
        ximiVipIcon: CustomMsg?,
    )

    fun showChatMsg(msg: ChatMsgModel)

    suspend fun addNormalMsg(
        realMsgModel: NormalChatRoomMsg?,
        extras: Map<String, Any?>?,
        ximiVipIcon: CustomMsg?,
    )
}
