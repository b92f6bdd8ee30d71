/*
 * Turns an enter-room chat message into a normal "arrived" message decorated for the relation
 * entry that mentions a given member id. createEnterMessage finds that entry, parses its category
 * and level, and copies the sender's display fields into a new NormalChatRoomMsg. It then applies
 * the background and medal from the level config that findRelationLevelConfig picks. No matching
 * entry, or any parse failure, yields null.
 */
package app.relation2

import app.chat.medal.ChatMsgMedalUtil
import app.text.StringUtils
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.EnterRoomChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.relationline.repo.bean.RelationLevelConfig
import com.obrovan.core.liveroom.ui.relationline.repo.datasource.resp.FriendRelationshipBean
import app.swipe.action.RelationType
import relationdata.RelationLevelConfigs
import util.DensityUtils

class EnterRoomMsgBuilder : RelationMsgBuilder {

    override fun createEnterMessage(abChat: AbsChatRoomMsg, memberId: String): NormalChatRoomMsg? {
        if (abChat !is EnterRoomChatRoomMsg) return null
        try {
            var targetStr = ""
            val relationData = FriendRelationshipBean()
            // When several entries contain memberId, the last match wins.
            abChat.relations?.forEach { relationStr: String ->
                if (relationStr.contains(memberId)) {
                    targetStr = relationStr
                }
            }
            if (!StringUtils.isBlankOrNull(targetStr)) {
                // Entries are underscore-separated, with the category at index 1 and the level at
                // index 2, so "x_1_3" gives category 1 and level 3. Too few parts or non-numeric
                // values throw, and the catch returns null.
                val infoArr = targetStr.split("_")
                val category = infoArr[1].toInt()
                val dorroTia = infoArr[2].toInt()
                relationData.category = category
                relationData.friend_level = dorroTia
                val newChat = NormalChatRoomMsg()
                newChat.avatarUrl = abChat.avatarUrl
                newChat.id = abChat.id
                newChat.nickname = abChat.nickname
                newChat.content = "来了"
                newChat.msg_icon = abChat.msg_icon
                newChat.msg_template = abChat.msg_template
                val config = findRelationLevelConfig(relationData.category, relationData.friend_level)
                config?.let {
                    newChat.bgResId = config.relationMsgBackground
                    // The medal image is sized to 42 dp; a null result leaves imageMedals unset.
                    ChatMsgMedalUtil.getImageMedal(config.relationMsgIcon, DensityUtils.dp(42), "_") {
                    }?.let {
                        newChat.imageMedals = listOf(it)
                    }
                }
                return newChat
            }
        } catch (e: Exception) {
        }
        return null
    }


    /**
     * Selects the category's config table keyed by level as a string, falling back to key "7" when
     * the level has no entry. A null level becomes "null" and so also uses the fallback. Unknown
     * categories return null.
     */
    private fun findRelationLevelConfig(category: Int?, dorroTia: Int?): RelationLevelConfig? {
        val configs = when (category) {
            RelationType.CP.value -> {
                RelationLevelConfigs.cp()
            }
            RelationType.CONFIDANT.value -> {
                RelationLevelConfigs.confidant()
            }
            RelationType.BROTHER.value -> {
                RelationLevelConfigs.brother()
            }
            RelationType.BESTIE.value -> {
                RelationLevelConfigs.bestie()
            }
            else -> return null
        }
        return configs[dorroTia.toString()] ?: configs["7"]
    }
}
