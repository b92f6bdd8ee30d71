/*
 * Tracks one video seat on the stage and turns whoever sits there into a UI bean exposed as a
 * state flow. getRoomMember collects the rank list, picks the member whose mic matches the
 * requested index and the "video" type, and emits either a filled bean or an empty one. While
 * scanning, it also records who sits on video seat 1, which isCurrentRoomMatch compares with the
 * signed-in account id. At construction, background collectors listen to control and chat messages
 * and push member ids into a shared flow when a friend request is agreed or a follow refresh
 * arrives.
 */
package app.prilafen.stage

import account2.AccountFacade
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ChatModule
import app.live.repo.ControlMsgSource
import app.live.room.Member2
import app.live.room.RoomMember
import app.swipe.action.AddFriendStatus
import app.text.StringUtils
import com.obrovan.core.liveroom.repo.bean.FriendRequestMsg
import com.obrovan.data.message.bean.im.IMFollowRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.angel.model.PrilaFen7StageMicMemberUiBean
import live.angel7.repo.SettleRankSource
import mic.MicStatus

class VideoViewModel(private val mStageRepo: SettleRankSource, private val controlMsgRepo: ControlMsgSource,private val roomType:Int) : ViewModel() {


    /**
     * Null until getRoomMember first emits; after that, a vacant seat is shown by an empty bean
     * rather than null.
     */
    private val videoMember: MutableStateFlow<PrilaFen7StageMicMemberUiBean?> = MutableStateFlow(null)

    private val videoEnabled = MutableStateFlow(false)

    /**
     * Set only when a rank list has someone on video seat 1, and not cleared when that seat later
     * empties, so it keeps the last occupant seen.
     */
    private var currentRoom: Member2? = null

    private val idChanges = MutableSharedFlow<List<String>>()

    init {
        viewModelScope.launch {
            launch(Dispatchers.Default) {
                controlMsgRepo.observeControlMsg().collect {
                    if (it is FriendRequestMsg) {
                        val state = it.state
                        val ids = listOf(state.leftMemberId, state.rightMemberId)
                        when (state.type) {
                            // Only the AGREED status forwards both sides' ids; other
                            // friend-request states fall through the when with no effect.
                            AddFriendStatus.AGREED.b() -> idChanges.emit(ids)
                        }
                    }

                }

            }
            launch(Dispatchers.Default) {
                // With no chat repository this collector ends at once, and a null latest-message
                // flow likewise skips collection.
                val chatRepository = ChatModule.chatRepository() ?: return@launch
                chatRepository.getLatestMessage()?.collect {
                    if (it is IMFollowRefresh) {
                        idChanges.emit(it.ids)
                    }
                }
            }

            launch(Dispatchers.Default) {
                // Control messages are collected here without being acted on
                controlMsgRepo.observeControlMsg().collect {
                }
            }
        }
    }

    private fun getVideoTag(): String {
        return "video"
    }

    private suspend fun updateVideoMember(index: Int, roomMember: RoomMember?) {
        // A null member or a blank id yields a default bean, so the UI shows the seat as empty.
        if (StringUtils.isBlankOrNull(roomMember?.member?.id)) {
            videoMember.emit(PrilaFen7StageMicMemberUiBean())
        } else {
            val enabled = roomMember!!.mic.enableAudio
            // Enabled audio maps to MicStatus.SPEAKING; otherwise the status is 0.
            val speaking = if (enabled) MicStatus.SPEAKING else 0
            val videoMemberX = PrilaFen7StageMicMemberUiBean(
                roomMember!!.member.id,
                roomMember!!.member.avatar,
                roomMember!!.member.nickname,
                roomMember!!.member.age,
                speaking,
                roomMember!!.member.svgaLevel,
                roomMember!!.member.svgaName,
                roomMember!!.member.effectUrl,
                roomMember!!.member.decorate,
                roomMember!!.member.tag,
            )
            videoMember.emit(videoMemberX)
        }
    }

    fun getRoomMember(index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The collection lasts as long as the flow keeps emitting, so every call adds another
            // collector, and each new list recomputes the seat occupant.
            mStageRepo.getRankList().collect { it ->
                val roomMember: RoomMember?

                if (it != null) {
                    roomMember = it.firstOrNull {
                        it.mic.index == index &&  it.mic.type == getVideoTag()
                    }
                    // Remember the member sitting on video seat 1
                    val roomMember2 =
                        it.firstOrNull {
                            it.mic.index == 1 &&  it.mic.type == "video"
                        }
                    roomMember2?.let {
                        currentRoom = it.member
                    }
                } else {
                    roomMember = null
                }
                updateVideoMember(index, roomMember)
            }
        }
    }

    fun getVideoMemberState(): StateFlow<PrilaFen7StageMicMemberUiBean?> {
        return videoMember
    }


    fun isCurrentRoomMatch(): Boolean {
        return currentRoom?.id == AccountFacade.userId
    }

    fun getVideoMember() = videoMember.value
}
