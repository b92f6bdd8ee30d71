/*
 * Declares the chat repository contract: a room state, chat and global message streams, message
 * sending, medal handling and a rank-list lookup.
 */
package app.live.repo

import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ChatMsgRepo {

    /**
     * A StateFlow always holds a value, so a new collector gets the current room at once, or null
     * when none is set.
     */
    fun observeLiveRoom(): StateFlow<LiveRoom?>

    fun observeChatMsg(): Flow<AbsChatRoomMsg>

    /**
     * 发送聊天消息
     */
    fun sendChatMsg(msg: ChatMsgModel)

    /**
     * 处理勋章调用的方法
     */
    suspend fun handleImageMedals(msg: NormalChatRoomMsg, textStyle: Map<String, Any?>, customMsg: CustomMsg? = null)

    fun observeGlobalMsg(): Flow<AbsChatRoomMsg>

    /**
     * The result is nullable and holds String-Int pairs; the shown code does not say how an empty
     * or failed lookup is reported.
     */
    suspend fun getRankList(roomId: Long, liverUserId: Long, roomMode : Int ): List<Pair<String,Int>>?
}
