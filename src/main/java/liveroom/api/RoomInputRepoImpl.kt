/*
 * Turns incoming IM effect messages into typed room control messages and passes gag-time, chat and
 * single-gift requests to the input data source, filling in the current room's ids. It also owns a
 * fixed list of input-bar buttons. Each update method changes the enabled flag of entries found by
 * type, then publishes the enabled subset to a state flow. updateButtonsContainsRequest runs the
 * live-games lookup and the avatar-frame lookup at the same time and publishes once, after both
 * finish; the games result also goes to its own flow.
 */
package liveroom.api

import android.text.TextUtils
import gift.GiftState
import app.res.main.MainDrawableIds
import com.ixradex.feature.live.game.bean.PointsMallEntranceData
import com.ixradex.feature.live.room.input.bean.SingleGift
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.BlindBoxUpdateMsg
import com.obrovan.core.liveroom.repo.bean.LiveRoomGagMsg
import com.obrovan.core.liveroom.repo.bean.OtherControlMsg
import com.obrovan.core.liveroom.repo.datasource.game.bean.GamePlayPositionResponse
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import live.game.item.LiveGameItem
import app.live.room.RoomMember
import app.chat.model.ButtonItem
import app.roominput.RoomInputApi
import app.roominput.RoomInputDataSource
import im.source.ImDataSource
import json.JsonParser
import live.repo.LiveRoomService

class RoomInputRepoImpl(private val mRoomRepo: LiveRoomService,
                        private val mImDataSource: ImDataSource,
                        private val mInputDataSource: RoomInputDataSource,
                        private val serverDataSource: RoomInputApi) : LiveRoomApi {
    private val TAG = RoomInputRepoImpl::class.java.simpleName
    /**
     * Entries are looked up with firstOrNull by type, so if two buttons shared a type, only the
     * first would ever be updated.
     */
    private val buttons = mutableListOf<ButtonItem>()

    /**
     * Initializers run in declaration order, so this block must stay above enabledButtonsFlow;
     * otherwise that flow would start from an empty list.
     */
    init {
        buttons.add(ButtonItem(MainDrawableIds.resId5,type = 6))
        buttons.add(ButtonItem(MainDrawableIds.resId10,type = 4))
        buttons.add(ButtonItem(MainDrawableIds.resId8,type = 5))
        buttons.add(ButtonItem(MainDrawableIds.resId11,type = 1, showRedPoint = true))
        buttons.add(ButtonItem(MainDrawableIds.resId2,type = 8))
        // This button has no drawable here; updateButtonsContainsRequest sets its avatarFrame from
        // the server response.
        buttons.add(ButtonItem(type = 7))
        buttons.add(ButtonItem(MainDrawableIds.resId3,type = 3, showRedPoint = true))
    }

    private val enabledButtonsFlow = MutableStateFlow(buttons.filter { it.enabled == true })
    /**
     * Stays Idle until updateButtonsContainsRequest has loaded games at least once.
     */
    private val liveGamesFlow = MutableStateFlow<GiftState>(GiftState.Idle)

    override fun observeControlMsg(): Flow<AbsControlMsg> {
        return mImDataSource.observeEffects().map { message ->
            var customMsg:CustomMsg? = null
            // The parse runs on the Default dispatcher and hands its result out through the
            // captured var, which is read later only for the translated content.
            withContext(Dispatchers.Default) {
                customMsg = JsonParser.fromJson(
                    message.content,
                    CustomMsg::class.java
                )
            }
            // If the content is not a JSON object, json is null, msgType is null and the message
            // falls through to OtherControlMsg.
            var json = JsonParser.toJsonObject(message.content)

            val msgType = json?.optString("msgType");
            when (msgType) {
                "LIVE_ROOM_GAG" -> {
                    // json cannot be null in this branch because msgType was read from it.
                    val cupidId = json!!.optString("cupid_id")
                    // The gag_at value is passed on as the gag duration.
                    val gagAt = json.optLong("gag_at")
                    var content = json.optString("content")
                    // Prefer the translated content when the message carries one
                    customMsg?.trans_extra?.contentTranslate()?.let {
                        content = it
                    }

                    LiveRoomGagMsg(cupidId = cupidId, gagDuration = gagAt, content = content)
                }
                "BLIND_BOX" -> {
                    BlindBoxUpdateMsg()
                }
                else -> {
                    OtherControlMsg()
                }
            }
        }
    }

    override fun observeSingleGift(): StateFlow<SingleGift?> = mInputDataSource.getSingleGiftFlow()

    override suspend fun queryRoomStat(roomId: Long, liveId: Long, mode: Int): Long {
        return mInputDataSource.getGagTimestamp(roomId, liveId, mode)
    }

    override fun observeRoom(): Flow<RoomMember?> = mRoomRepo.observeSelfSeat()

    /**
     * Example: micStatus 0 and locked enables only type 4. micStatus 1 and unlocked enables types
     * 6 and 4. micStatus 2 and unlocked enables types 6 and 5. With micStatus 2 and locked, only
     * type 5 is enabled.
     */
    override suspend fun updateButtonsContainsMic(micStatus: Int, isLocked: Boolean) {
        coroutineScope {
            buttons.firstOrNull {it.type == 6}?.apply {
                enabled = micStatus > 0 && !isLocked
            }
            buttons.firstOrNull {it.type == 4}?.apply {
                enabled = (micStatus == 1 || (isLocked && micStatus == 0))
            }
            buttons.firstOrNull {it.type == 5}?.apply {
                enabled = (micStatus == 2)
            }

            enabledButtonsFlow.emit(buttons.filter { it.enabled == true})
        }
    }

    override suspend fun canSendMessage(content: String): Boolean {
        val value = mRoomRepo.observeRoom().value
        // With no current room, roomId, liveId and mode all fall back to 0.
        return mInputDataSource.sendMsg(value?.roomId ?: 0, content, value?.liveId ?: 0, value?.mode ?: 0)
    }

    override suspend fun updateButtonsContainsRequest(roomId: Long, liveId: Long, mode: Int) {
        // Load the live games and the avatar frame entrance in parallel
        coroutineScope {
            // Both jobs change different buttons in the shared list; the enabled list is emitted
            // once, below, after both complete.
            awaitAll(
                async {
                    getLiveGames(roomId, liveId, mode).apply games@{
                        buttons.firstOrNull { it.type == 8 }?.apply {
                            // Error and Unavailable both disable the games button.
                            enabled = this@games is GiftState.Available
                        }

                        liveGamesFlow.emit(this)
                    }
                },

                async {
                    mInputDataSource.requestAvatarDecorateEntrace(roomId, liveId, mode).apply entrance@{
                        buttons.firstOrNull {it.type == 7 }?.apply {
                            // The frame is stored even when empty, but the button is enabled only
                            // for a non-empty value; a null response clears it and disables the
                            // button.
                            avatarFrame = this@entrance?.avatar_frame?.static
                            enabled = !TextUtils.isEmpty(this@entrance?.avatar_frame?.static)
                        }
                    }
                }
            )
        }

        enabledButtonsFlow.emit(buttons.filter { it.enabled == true })
    }

    override suspend fun sendChatMessage(list: List<String>, bean: ExtBean?): Boolean {
        // Sends using the currently selected single gift, or id 0 when none is selected.
        val value = observeSingleGift().value
        val id = value?.id ?: 0

        val value1 = mRoomRepo.observeRoom().value
        return mInputDataSource.sendSingleGift(id, value1?.roomId ?: 0, value1?.liveId ?: 0, value1?.mode ?: 0, list, extBean = bean)
    }

    override fun observeLiveGames(): StateFlow<GiftState> = liveGamesFlow

    override fun observeEnabledButtons(): Flow<List<ButtonItem>> = enabledButtonsFlow

    suspend fun getLiveGames(roomId: Long, liveId: Long, mode: Int): GiftState {
        val apiResponse =
            serverDataSource.getPlayPosition(roomId, liveId, mode).await()

        // A null or failed response becomes Error, with an empty message when the server gave
        // none.
        if (apiResponse == null || !apiResponse.isSuccess) {
            return GiftState.Error(apiResponse?.errorMessage ?: "")
        }
        val data = apiResponse.data as GamePlayPositionResponse?

        val list = ArrayList<LiveGameItem>()
        // count is a running total over groups, so a group is added once any group so far has
        // items. Sizes [0, 2, 0] skip the first group and add the second and third.
        var count = 0
        data?.group_list?.forEach {
            count += it.list?.size ?: 0

            if (count > 0) {
                val entrance = it.points_mall_entrance
                val pointsMallEntrance =
                    if (entrance == null) null else PointsMallEntranceData(
                        entrance.points,
                        entrance.start_color,
                        entrance.end_color,
                        entrance.stroke_color
                    )

                list.add(LiveGameItem.LiveGameItemGroup(it.title ?: "", pointsMallEntrance))
            }
        }

        // Only the total item count decides the state; the groups built above are not part of the
        // returned value.
        return if (count > 0) GiftState.Available else GiftState.Unavailable
    }
}
