package app.relation2

import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg

/**
 * 关系相关的消息生成器
 */
interface RelationMsgBuilder {

    /**
     * 创建用户进场的消息
     */
    fun createEnterMessage(abChat: AbsChatRoomMsg, memberId: String): NormalChatRoomMsg?
}
