/*
 * Connects the live room repository to the room input screen: it turns repository streams into
 * flows the screen collects and passes user actions to the repository on the IO dispatcher. The
 * init block starts two collectors in viewModelScope. One pairs each control message with the
 * latest room member to raise gag countdowns, gag texts and a button animation. The other mirrors
 * the enabled button list. The shared flows keep no replay, so only collectors active at emit time
 * receive a value.
 */
package app.res.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.room.RoomMember
import app.text.StringUtils
import app.chat.model.ButtonItem
import com.ixradex.feature.live.room.input.bean.SingleGift
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.BlindBoxUpdateMsg
import com.obrovan.core.liveroom.repo.bean.LiveRoomGagMsg
import gift.GiftState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import liveroom.api.LiveRoomApi

class RoomInputViewModel(private val mInputRepo: LiveRoomApi) : ViewModel() {

    /**
     * Starts at null, so collectors can tell that no list has arrived yet, as opposed to an empty
     * list.
     */
    private val _buttons = MutableStateFlow<List<ButtonItem>?>(null)
    val buttonsFlow: Flow<List<ButtonItem>?> get() = _buttons

    private val _sendMsgResult = MutableSharedFlow<Boolean>()
    val sendMsgResultFlow: Flow<Boolean> get() = _sendMsgResult

    private val _fetchGagTimestamp = MutableSharedFlow<Long>()
    val fetchGagTimestampFlow: Flow<Long> get() = _fetchGagTimestamp

    private val _showTextResult = MutableSharedFlow<String>()
    val showTextResultFlow: Flow<String> get() = _showTextResult

    val singleGiftStateFlow: StateFlow<GiftState> = mInputRepo.observeLiveGames()
    val singleGift get() = mInputRepo.observeSingleGift().value as SingleGift

    private val _btnAnimation =
        MutableSharedFlow<Int>()
    val btnAnimationFlow: Flow<Int> get() = _btnAnimation

    /**
     * The room's message board, whose texts would run in place of the input's hint (marqueeState).
     * No board source (an API or a room message) stands in this program, so the board stays off:
     * it is not started for a room and its marquee stays empty.
     */
    val isShowMessageBoard = false
    val marqueeState: StateFlow<List<String>?> = MutableStateFlow(null)
    fun updateConfigAndRule() = Unit
    fun startUpdateRoomMessageBoardJob() = Unit
    fun stopUpdateRoomMessageBoardJob() = Unit

    init {
        viewModelScope.launch {
            launch {
                // combine emits only after both flows have produced a value, then again whenever
                // either changes, so a new room member value re-pairs with the last control
                // message.
                mInputRepo.observeControlMsg()
                    .combine(mInputRepo.observeRoom()) { msg: AbsControlMsg, roomMember: RoomMember? -> msg to roomMember }
                    .collect {
                        when (val msg = it.first) {
                            is LiveRoomGagMsg -> {
                                // A gag message only concerns the current member
                                val roomMember = it.second
                                val userId = roomMember?.member?.id
                                // return@collect drops only this element; collection continues
                                // with the next pair.
                                if (StringUtils.isBlankOrNull(userId)) return@collect
                                if (userId == msg.cupidId) {
                                    val currentTime = System.currentTimeMillis()
                                    // gagDuration is read as an end time in seconds: end 500 s and
                                    // now 440_000 ms emit 60_000 ms remaining, while an end
                                    // already past emits nothing.
                                    if (msg.gagDuration * 1000 > currentTime) {
                                        _fetchGagTimestamp.emit(msg.gagDuration * 1000 - currentTime)
                                    }

                                    val text = msg.content
                                    if (text != null) {
                                        _showTextResult.emit(text)
                                    }
                                }
                            }
                            is BlindBoxUpdateMsg -> {
                                InputLogger.getLogger().v("RoomInputViewModel", "button_anim -> init :: _btnAnimation")
                                // Emits the fixed value 3 on every blind box update, with no check
                                // on the room member.
                                _btnAnimation.emit(3)
                            }
                        }
                    }
            }
            launch {
                // Each list replaces the state; a StateFlow skips a list equal to the one it
                // holds.
                mInputRepo.observeEnabledButtons().collect { buttons ->
                    _buttons.emit(buttons)
                }
            }
        }
    }

    /**
     * Neither this method nor the next returns anything; the repository call runs off the main
     * thread.
     */
    fun getButtonsContainsRequest(singId: Long, userId: Long, actionStatus: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            mInputRepo.updateButtonsContainsRequest(singId, userId, actionStatus)
        }
    }

    fun getButtonsContainsMic(micStatus: Int, isClickSing: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            mInputRepo.updateButtonsContainsMic(micStatus, isClickSing)
        }
    }

    fun getGagTimestamp(roomId: Long, gagExpiration: Long, gagType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val currentTime = System.currentTimeMillis()
            // Converts the queried seconds to milliseconds and, as in the gag handler, emits only
            // a positive remainder.
            val result = mInputRepo.queryRoomStat(roomId, gagExpiration, gagType) * 1000
            if (result > currentTime) {
                _fetchGagTimestamp.emit(result - currentTime)
            }
        }
    }

    fun sendMsg(text: String?) {
        // A blank or null text returns before any coroutine starts, so sendMsgResultFlow gets no
        // value; the !! below relies on this check.
        if (StringUtils.isBlankOrNull(text)) return
        viewModelScope.launch(Dispatchers.IO) {
            _sendMsgResult.emit(mInputRepo.canSendMessage(text!!))
        }
    }

    fun sendSingleGift(targetId: String, source: ExtBean?) {
        viewModelScope.launch(Dispatchers.IO) {
            // The single target id is wrapped in a one-element list.
            mInputRepo.sendChatMessage(arrayListOf(targetId), source)
        }
    }
}
