/*
 * Turns live-room control messages into three internal streams. Join-group invitations go out as
 * JSON strings, while reception and apply requests become ApplyConfig values built from the
 * current room. One collector started in init runs on Dispatchers.Default inside viewModelScope,
 * so it stops when the ViewModel is cleared. A reception or apply message is dropped if
 * LiveRoomState holds no room when it arrives, and any other message type is ignored.
 */
package liveroom.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrovan.core.liveroom.repo.bean.ApplyConfig
import com.obrovan.core.liveroom.repo.bean.JoinGroupInviteMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveApplyControlMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveReceptionControlMsg
import com.obrovan.data.live.bean.LiveRoom
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.live.repo.ControlMsgSource
import app.live.repo.RepoProvider
import live.repo.LiveRoomState

class ApplyAndInviteViewModel(
    private val controlMsgRepo: ControlMsgSource,
    private val userRepo: RepoProvider
) : ViewModel() {

    /**
     * These flows have no replay and no buffer. With no subscriber, emit drops the value; with
     * subscribers, emit suspends until every one has taken it.
     */
    private val joinGroupFlow = MutableSharedFlow<String>()

    private val receptionFlow = MutableSharedFlow<ApplyConfig>()

    private val applyFlow = MutableSharedFlow<ApplyConfig>()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            launch {
                // All three message kinds share this single collector, so a slow subscriber on any
                // of the flows holds up every message that follows.
                controlMsgRepo.observeControlMsg().collect { msg ->
                    if(msg is JoinGroupInviteMsg) {
                        joinGroupFlow.emit(JsonParser.toJson(msg))
                    }
                    else if (msg is ReceiveReceptionControlMsg) {
                        val room = getLiveRoom()

                        if (room != null) {
                            val target = msg.target
                            // With sex 0, validKtv is true when findVideoSeat() finds nothing. Any
                            // other value, including a null target or null sex, checks
                            // findPrivateSeat() instead.
                            val validKtv = if(target?.sex == 0) {
                                LiveRoomState.findVideoSeat() == null
                            }else {
                                LiveRoomState.findPrivateSeat() == null
                            }
                            // Missing target fields fall back to empty strings, age 18 and gender
                            // 0. validAudioSeat is always -1, and the message duration goes into
                            // template.
                            receptionFlow.emit(
                                ApplyConfig(
                                    room = room,
                                    fromUserId = target?.id?:"",
                                    fromUserName = target?.nickname?:"",
                                    fromUserHead = target?.avatar_url?:"",
                                    fromUserAge = target?.age?:18,
                                    fromUserLocation = target?.location?:"",
                                    fromUserGender = target?.sex?:0,
                                    micId = msg.micId,
                                    micType = msg.micType,
                                    validAudioSeat = -1,
                                    validKtvSeat = validKtv,
                                    template = msg.duration
                                )
                            )
                        }

                    }
                    else if(msg is ReceiveApplyControlMsg) {
                        val room = getLiveRoom()

                        if(room != null) {
                            val target = msg.target
                            val validKtv = if(target?.sex == 0) {
                                LiveRoomState.findVideoSeat() == null
                            }else {
                                LiveRoomState.findPrivateSeat() == null
                            }
                            // This builds the same mapping as the reception branch, but it names
                            // no template, so the constructor's default for template applies.
                            applyFlow.emit(
                                ApplyConfig(
                                    room = room,
                                    fromUserId = target?.id?:"",
                                    fromUserName = target?.nickname?:"",
                                    fromUserHead = target?.avatar_url?:"",
                                    fromUserAge = target?.age?:18,
                                    fromUserLocation = target?.location?:"",
                                    fromUserGender = target?.sex?:0,
                                    micId = msg.micId,
                                    micType = msg.micType,
                                    validAudioSeat = -1,
                                    validKtvSeat =  validKtv
                                )
                            )
                        }
                    }
                }
            }


        }

    }

    /**
     * LiveRoomState.room is read fresh for each message, so a room change between two messages is
     * picked up.
     */
    fun getLiveRoom(): LiveRoom? {
        return LiveRoomState.room
    }

}
