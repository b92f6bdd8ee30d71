/*
 * Turns each raw effect message from the IM data source into a typed control message for the live
 * room. controlMsgs parses the message body as JSON and branches on msgType. Wealth level-up
 * effects become WealthLevelEffectMsg, with the medal icon resolved through the gift resource
 * cache by parseMedalIcon. Agreed friend requests become BeFriendEffectMsg, with the animation id
 * and duration read by parseTopEffect. Any other type, or a body that fails to parse, yields
 * OtherControlMsg, so each incoming message produces one output.
 */
package live.level.repo

import app.gift.cache.GiftResManager
import app.live.level.LevelLogs
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.BeFriendEffectMsg
import com.obrovan.core.liveroom.repo.bean.OtherControlMsg
import com.obrovan.core.liveroom.repo.bean.WealthLevelEffectMsg
import com.obrovan.core.liveroom.ui.chat.bean.MsgTranslate
import json.JsonParser
import com.obrovan.data.live.datasource.server.response.RoomMemberBean
import im.source.ImDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import org.json.JSONObject

internal class LevelEffectRepoImpl(
    private val mImDataSource: ImDataSource,
) : LevelEffectRepo {

    private val TAG = LevelEffectRepoImpl::class.java.simpleName

    override fun controlMsgs(): Flow<AbsControlMsg> {
        return mImDataSource.observeEffects()
            .mapNotNull {
                val jsonObj = JsonParser.parseJsonObject(it.content)

                // A missing msgType gives an empty string here, and a null jsonObj gives null;
                // both fall through to the else branch.
                when (jsonObj?.optString("msgType")) {
                    "WEALTH_LEVEL_UP_EFFECT" -> {
                        // Missing keys give empty strings, not null.
                        val avatar = jsonObj.optString("avatar")
                        val nickname = jsonObj.optString("nickname")
                        var content = jsonObj.optString("content")
                        // The translated text replaces content only when trans_extra holds a
                        // content string that parses as MsgTranslate and translate() returns
                        // non-null; otherwise the raw content is kept.
                        jsonObj.optJSONObject("trans_extra")?.let { transExtra ->
                            JsonParser.parseBean(transExtra.optString("content"), MsgTranslate::class.java)
                                ?.translate()
                                ?.also { content = it }
                        }
                        val contentBgUrl = jsonObj.optString("content_bg_url")
                        val effectUrl = jsonObj.optString("effect_url")
                        // Null when there is no medal, its id is not positive, the cache has no
                        // image for it, or parsing throws.
                        val medalIcon = parseMedalIcon(jsonObj)

                        WealthLevelEffectMsg(
                            avatar = avatar,
                            nickname = nickname,
                            content = content,
                            contentBg = contentBgUrl,
                            levelIcon = medalIcon,
                            effectUrl = effectUrl,
                        )
                    }
                    "FRIEND_REQUEST_AGREED" -> {
                        // Either member object may be absent; its RoomMemberBean then keeps a null
                        // id, nickname and avatar, and sex 0.
                        val leftMember = jsonObj.optJSONObject("left_member")
                        val rightMember = jsonObj.optJSONObject("right_member")
                        val content = jsonObj.optString("content")
                        val contentBgUrl = jsonObj.optString("content_bg_url")
                        // jsonObj is non-null here, so this is null only if parsing throws;
                        // effectId and effectDuration then fall back to 0.
                        val topEffect = parseTopEffect(jsonObj)

                        BeFriendEffectMsg(
                            leftMember = RoomMemberBean().apply {
                                id = leftMember?.optString("id")
                                sex = leftMember?.optInt("sex") ?: 0
                                nickname = leftMember?.optString("nickname")
                                avatar_url = leftMember?.optString("avatar_url")
                            },
                            rightMember = RoomMemberBean().apply {
                                id = rightMember?.optString("id")
                                sex = rightMember?.optInt("sex") ?: 0
                                nickname = rightMember?.optString("nickname")
                                avatar_url = rightMember?.optString("avatar_url")
                            },
                            content = content,
                            contentBg = contentBgUrl,
                            effectId = topEffect?.first ?: 0,
                            effectDuration = topEffect?.second ?: 0,
                        )
                    }

                    else -> {
                        OtherControlMsg()
                    }
                }
            }
    }

    /**
     * Reads the first entry of effect.top_effect and returns its id paired with
     * extra.play_show_time. A missing effect, array or first object gives id 0. The duration is
     * 4000 only when extra is absent, because optLong yields 0 for a missing key inside an
     * existing extra. Example: {"effect":{"top_effect":[{"id":7}]}} gives (7, 4000).
     */
    private fun parseTopEffect(obj: JSONObject?): Pair<Int, Long>? {
        try {
            obj ?: return null

            val effect = obj.optJSONObject("effect")
            val topEffects = effect?.optJSONArray("top_effect")
            val topEffectObj = effect?.let { topEffects?.optJSONObject(0) }

            val effectId = topEffectObj?.optInt("id") ?: 0
            val effectExtra = topEffectObj?.optJSONObject("extra")
            val effectDuration = effectExtra?.optLong("play_show_time") ?: 4000L

            LevelLogs.logger.logInfo(TAG, "optMedalIconFromIm :: effectId = $effectId, effectDuration = $effectDuration")

            return effectId to effectDuration
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Takes the id of the first object in effect.medals and, when it is positive, asks
     * GiftResManager for its images, returning the second value of the first pair. Example: medals
     * [{"id":12}] looks up "12"; an empty array or id 0 returns null without any lookup.
     */
    private fun parseMedalIcon(obj: JSONObject?): String? {
        try {
            obj ?: return null

            val medals = obj.optJSONObject("effect")?.optJSONArray("medals")
            var medalId = 0
            if (medals != null) {
                // 取出数组中第一个对象的 id
                val firstMedal = medals.optJSONObject(0)
                medalId = firstMedal?.optInt("id") ?: 0
            }
            LevelLogs.logger.logInfo(TAG, "optMedalIconFromIm :: medalId = $medalId")

            if (medalId > 0) {
                val levelIcon = GiftResManager.getGiftImages(listOf("$medalId")).firstOrNull()?.second
                LevelLogs.logger.logInfo(TAG, "optMedalIconFromIm :: levelIcon = $levelIcon")
                return levelIcon
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
