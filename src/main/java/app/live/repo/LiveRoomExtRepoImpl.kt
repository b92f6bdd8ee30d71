/*
 * Supplies extended live-room data from an IM message stream and a room-extension API. Chat
 * messages are mapped into avatar-decoration update lists through a small Flow wrapper.
 * getRoomAnniversary fetches the room extension, fills theme colours, and completes the
 * anniversary card URL with room, live and mode parameters. It also wraps non-empty treasure
 * chests and assembles everything into a LiveRoomExtAnniversary. observeRoomBaseExt exposes a
 * shared flow held by the instance.
 */
package app.live.repo

import json.JsonParser
import room.RoomType as LiveRoomMode
import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import com.obrovan.core.liveroom.repo.bean.IMAvatarDecorate
import com.obrovan.core.liveroom.repo.bean.LiveRoomExt
import com.obrovan.core.liveroom.repo.bean.LiveRoomExtAnniversary
import com.obrovan.core.liveroom.repo.bean.transToAvatarUpdateList
import com.obrovan.core.liveroom.repo.datasource.server.response.VideoRoomBaseExtendBean
import com.obrovan.core.liveroom.ui.treasure.repo.LiveTreasureBoxResponse
import com.obrovan.data.live.bean.LiveRoom
import livestate.ViewState as ContainerState
import message.ChatMessage
import im.source.ImDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class LiveRoomExtRepoImpl(private val dataSource: LiveRoomExtApi, private val imDataSource: ImDataSource) : LiveRoomRepo {

    private val tag = LiveRoomExtRepoImpl::class.java.simpleName
    /**
     * Created with default settings, so it has no replay: collectors only see values emitted after
     * they subscribe.
     */
    private val extendFlow: MutableSharedFlow<VideoRoomBaseExtendBean> = MutableSharedFlow()

    companion object {
        // Turns every incoming ChatMessage into exactly one emitted list. Messages of other types
        // emit an empty list rather than being skipped.
        class ObserveAvatarDecorateFlow(private val flow: Flow<ChatMessage>) :
            Flow<List<AvatarDecorateUpdate>> {
            override suspend fun collect(collector: FlowCollector<List<AvatarDecorateUpdate>>) {
                flow.collect(AvatarDecorateMapper(collector))
            }

            class AvatarDecorateMapper(private val collector: FlowCollector<List<AvatarDecorateUpdate>>) :
                FlowCollector<ChatMessage> {
                override suspend fun emit(value: ChatMessage) {
                    val content = value.content
                    // If parsing fails, msgType is null and the message maps to an empty list.
                    val jsonObject = JsonParser.parseJsonObject(content)
                    val msgType = jsonObject?.optString("msgType")
                    // Only "WEAR_GARLAND" messages are decoded. The parsed object is re-serialised
                    // and read as IMAvatarDecorate, and a failed decode also gives an empty list.
                    val list = if (msgType == "WEAR_GARLAND") {
                        JsonParser.fromJson(jsonObject.toString(), IMAvatarDecorate::class.java)
                            ?.transToAvatarUpdateList() ?: emptyList()
                    } else emptyList()

                    collector.emit(list)
                }
            }
        }
    }

    override fun observeAvatarDecorates(): Flow<List<AvatarDecorateUpdate>> {
        // Each call builds a new wrapper over the effects stream from the IM data source.
        return ObserveAvatarDecorateFlow(imDataSource.observeEffects())
    }

    override suspend fun updateRoomInfo(room: LiveRoom,value1 :String,value2:String,value3 :String) {

    }

    override fun observeRoomBaseExt(): Flow<VideoRoomBaseExtendBean> {
        return extendFlow
    }

    override suspend fun getRoomAnniversary(
        liveId: String,
        roomId: String,
        mode: Int
    ): LiveRoomExtAnniversary? {
        val response = dataSource.getLiveRoomExt(liveId, roomId, mode).await()
        val extBean = response?.data
        // A result needs a non-null response, a success flag and non-null data; anything else
        // returns null.
        return if (response != null && response.isSuccess && extBean != null) {
            // When roomBg is present, that same object is filled in and returned; otherwise a
            // fresh LiveRoomExt is used.
            val ext = extBean.roomBg ?: LiveRoomExt()
            ext.queueStatus = extBean.queueStatus
            // Matchmaking rooms fall back to "#BFBFBF" when the theme gives no font colour, while
            // other modes fall back to null.
            val defaultFontColor = if (mode == LiveRoomMode.MATCHMAKING_ROOM.value) "#BFBFBF" else null
            ext.msgBgColor = extBean.msgTheme?.msgBgColor
            ext.msgFontColor = extBean.msgTheme?.msgFontColor ?: defaultFontColor
            var containerState: ContainerState = ContainerState.Hidden
            var anniversaryCard = extBean.anniversaryCard?.containerUrl
            if (!anniversaryCard.isNullOrEmpty()) {
                //如果url没有带房间参数，则补充
                if (!anniversaryCard.contains("room_id")) {
                    anniversaryCard += (if (anniversaryCard.contains("?")) "&" else "?") + "room_id=$roomId"
                }
                if (!anniversaryCard.contains("live_id")) {
                    anniversaryCard += (if (anniversaryCard.contains("?")) "&" else "?") + "live_id=$liveId"
                }
                if (!anniversaryCard.contains("mode")) {
                    anniversaryCard += (if (anniversaryCard.contains("?")) "&" else "?") + "mode=$mode"
                }
                // The state stays Hidden when the container URL is null or empty.
                containerState = ContainerState.ShowWeb(anniversaryCard)
            }
            // Chests are wrapped with the reply's ts only when the list is non-empty; a null or
            // empty list leaves treasureResponse null.
            val chests = extBean.chests?.takeIf { it.isNotEmpty() }?.let {
                LiveTreasureBoxResponse().apply {
                    ts = extBean.ts
                    this.chests = extBean.chests
                }
            }

            LiveRoomExtAnniversary(
                ext,
                anniversaryUiState = containerState,
                quadaDexEntry = extBean.quadaDexEntry,
                angel = extBean.angel,
                enableFaceReport = extBean.enableFaceReport,
                faceReportInterval = extBean.faceReportInterval,
                treasureResponse = chests
            )
        } else null

    }

}
