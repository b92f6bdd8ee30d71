/*
 * Turns the IM effect message stream into a stream of control messages. Each ChatMessage from
 * observeEffects is parsed as JSON. A "FRIEND_LEVEL_UP_EFFECT" msgType becomes a
 * LiveDorroTiaUpgradeMsg built from effect_id, content and the target and member avatar and
 * nickname. Everything else, including content that does not parse, becomes an OtherControlMsg.
 * Exactly one message is emitted per input message.
 */
package live.dorrotia.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.live.di2.LiveFeatureFlags
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.LiveDorroTiaUpgradeMsg
import com.obrovan.core.liveroom.repo.bean.OtherControlMsg
import json.JsonParser
import im.source.ImDataSource
import org.json.JSONObject
import message.ChatMessage

/**
好友等级 消息实现
 */
class DorroTiaMsgRepoImpl(private val mImDataSource: ImDataSource) : DorroTiaMsgRepo {
    /**
     * Used as the log tag for the upgrade debug line.
     */
    private val tag = DorroTiaMsgRepoImpl::class.java.simpleName

    override fun observeControlMsg(): Flow<AbsControlMsg> {
        val flow = mImDataSource.observeEffects()

        // The returned flow is cold: each collect subscribes to the effects flow anew, and nothing
        // is parsed until then.
        return object : Flow<AbsControlMsg> {
            override suspend fun collect(collector: FlowCollector<AbsControlMsg>) {
                flow.collect(object : FlowCollector<ChatMessage> {
                    override suspend fun emit(value: ChatMessage) {

                        // A null result sends the message to the else branch below.
                        val jsonData: JSONObject? = JsonParser.parse(value.content)

                        var msg:AbsControlMsg
                        when {
                            jsonData != null && jsonData.optString("msgType") == "FRIEND_LEVEL_UP_EFFECT" ->{
                                LiveFeatureFlags.liveDorroTiaFlag.logDebug(tag,"FRIEND_LEVEL_UP_EFFECT live room friend grade update ${value.content}")
                                // optInt gives 0 for a missing effect_id. A missing target or
                                // member object gives null avatar and nickname, while a present
                                // object missing those keys gives empty strings.
                                msg = LiveDorroTiaUpgradeMsg(jsonData.optInt("effect_id"),jsonData.optString("content"),
                                    jsonData.optJSONObject("target")?.optString("avatar_url"),
                                    jsonData.optJSONObject("target")?.optString("nickname"),
                                    jsonData.optJSONObject("member")?.optString("avatar_url"),
                                    jsonData.optJSONObject("member")?.optString("nickname"))
                            }
                            else ->{
                                msg = OtherControlMsg()
                            }
                        }
                        // Emits in the collector's context, one output per input, so unrelated
                        // messages still reach collectors as OtherControlMsg.
                        collector.emit(msg)
                    }
                })
            }
        }
    }
}
