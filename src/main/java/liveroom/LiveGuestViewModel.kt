package liveroom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account2.AccountFacade
import app.live.room.RoomMember
import app.res.DrawableIds
import app.room.repo.RoomRepo
import com.obrovan.core.common.bean.ExtBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import uibean.MicMemberUi

/**
 * One guest seat of the live room's stage (mic 2 or 3), for LiveRoomGuestFragment: the seat's
 * member from the room's hosts, whether the signed-in member may follow or befriend them, and the
 * follow, say-hello and auto-invite calls, through the room repository as RoomGuestViewModel does.
 */
class LiveGuestViewModel(private val roomRepo: RoomRepo) : ViewModel() {

    private var micId = ""
    private val memberUi = MutableStateFlow<MicMemberUi?>(null)

    val memberUiFlow: Flow<MicMemberUi> get() = memberUi.filterNotNull()
    val followButtonVisibleFlow = MutableStateFlow(false)
    val showAddFriendFlow = MutableStateFlow(false)
    val conversationFlow = MutableSharedFlow<String?>()
    val followResultFlow = MutableSharedFlow<String>()
    /** The seat's member left it: the fragment fades their picture out. */
    val memberLeaveFlow = MutableSharedFlow<String>()

    // Events nothing in the room sends yet.
    val freeCardVisibleFlow = MutableSharedFlow<Boolean>()
    val autoInviteVisibleFlow = MutableSharedFlow<Boolean>()
    val micIconFlow = MutableSharedFlow<Int>()
    val sayHelloFlow = MutableSharedFlow<String?>()
    val paidHelloFlow = MutableSharedFlow<PaidHello>()
    val matchingEffectFlow = MutableSharedFlow<Unit>()
    val n2aEffectFlow = MutableSharedFlow<app.friend2.FriendRelation>()
    val n2aFinishFlow = MutableSharedFlow<Unit>()

    /** A greeting that costs gold: the dialog's hint and price, and the greeting sent on confirm. */
    data class PaidHello(val content: String?, val hint: String?, val price: Int)

    /** Follows the room's hosts for this seat, from now until the view model is cleared. */
    fun initMic(micId: String) {
        this.micId = micId
        viewModelScope.launch(Dispatchers.Default) {
            roomRepo.observeHosts().collect { hosts ->
                val seat = micId.toIntOrNull()
                val member = hosts?.firstOrNull { it.seat.index == seat && it.seat.type == "video" }
                val old = memberUi.value?.memberId
                memberUi.value = member?.toUi() ?: MicMemberUi(showAutoInvite = isSelfPresenter(hosts))
                val id = member?.user?.id
                if (!old.isNullOrEmpty() && old != id) memberLeaveFlow.emit(old)
                if (id != old) refreshMicMember(micId)
            }
        }
    }

    private fun isSelfPresenter(hosts: List<RoomMember>?): Boolean =
        hosts?.firstOrNull { it.seat.index == 1 && it.seat.type == "video" }?.user?.id == AccountFacade.uid

    private fun RoomMember.toUi() = MicMemberUi(
        memberId = user.id,
        nickname = user.nickname,
        avatarUrl = user.avatar,
        badgeUrl = user.tag,
        displayNumber = user.age.toString(),
        micIconRes = if (seat.mute) DrawableIds.g else 0,
        wreathId = user.svgaLevel,
        wreathName = user.svgaName,
        wreathUrl = user.effectUrl,
        wreathDefaultUrl = user.decorate
    )

    fun getMicMember(micId: String): MicMemberUi? = memberUi.value?.takeIf { micId == this.micId }

    /** Asks again whether the seat's member can be followed or befriended; nothing for an empty or own seat. */
    fun refreshMicMember(micId: String) {
        val id = getMicMember(micId)?.memberId
        if (id.isNullOrEmpty() || id == AccountFacade.uid) {
            followButtonVisibleFlow.value = false
            showAddFriendFlow.value = false
            return
        }
        roomRepo.verifyPassword(id) { canFollow, canAddFriend ->
            if (getMicMember(micId)?.memberId == id) {
                followButtonVisibleFlow.value = canFollow
                showAddFriendFlow.value = !canFollow && canAddFriend
            }
        }
    }

    fun followGuest(memberId: String?) {
        val room = roomRepo.observeRoom().value ?: return
        if (memberId.isNullOrEmpty()) return
        roomRepo.sendRoomInvite(room.roomId, room.liveId, room.mode, memberId, "live_follow", null, ExtBean()) { success, _ ->
            if (success) viewModelScope.launch {
                followButtonVisibleFlow.value = false
                followResultFlow.emit(memberId)
            }
        }
    }

    fun sayHello(roomId: Long, liveId: Long, mode: Int, content: String?, micId: String, cupidId: String?, ext: ExtBean) {
        val target = getMicMember(micId)?.memberId
        if (target.isNullOrEmpty()) return
        roomRepo.sendRoomInvite(roomId, liveId, mode, target, cupidId ?: "live_hello", content, ext) { success, conversationId ->
            if (success && conversationId.isNotBlank()) viewModelScope.launch { conversationFlow.emit(conversationId) }
        }
    }

    fun switchAutoInvite(roomId: Long, liveId: Long, mode: Int, micId: Int, status: Int) {
        viewModelScope.launch(Dispatchers.IO) { roomRepo.updateRoomSetting(roomId, liveId, mode, micId, status) }
    }
}
