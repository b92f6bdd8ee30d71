/*
 * Runs the 1v1 live room's repository calls on the IO dispatcher inside viewModelScope and pushes
 * each result into a flow the UI collects: the game list into a list overlay, a call operation
 * into a call state, and the price into a tip overlay. Two loops run for as long as the view model
 * lives. One is a per-second elapsed timer that emits "mm:ss" or "hh:mm:ss" strings. The other is
 * a 10-second living check that emits a quit event on failure. The living check starts once, on
 * the first room info, and the timer starts only while timerJob is null.
 */
package live.jalredex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.i18n.ResourceHelper
import app.richtext.HtmlRenderer
import app.storage.AppContextHolder
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import room.RoomType
import result2.ResultState
import jalredex.repo.Live1v1RoomRepo
import analytics.Analytics
import com.pelvinix.ixradex.R
import ui.overlay.ListOverlayState
import ui.overlay.TextOverlayState

class Live1v1RoomViewModel(private val live1v1RoomRepo: Live1v1RoomRepo) : ViewModel() {
    private val callState = MutableStateFlow<ResultState?>(null)
    val callStateFlow: StateFlow<ResultState?> = callState.asStateFlow()
    /**
     * Created with no replay and no buffer, so a tick emitted while nothing collects is dropped
     * rather than delivered later.
     */
    private val timerEvents = MutableSharedFlow<String>()
    val timerEventFlow: SharedFlow<String> = timerEvents
    private val priceState = MutableStateFlow<ListOverlayState>(ListOverlayState.HideList)
    fun priceStateFlow(): StateFlow<ListOverlayState> = priceState
    private val priceResultState = MutableStateFlow<TextOverlayState>(TextOverlayState.Hide)
    val priceResultFlow: StateFlow<TextOverlayState> = priceResultState
    private val quitEvents = MutableSharedFlow<String>()  // 离开房间事件
    val quitEventFlow: SharedFlow<String> = quitEvents
    /**
     * startTimer launches a new loop only while this is null, and nothing shown sets it back to
     * null.
     */
    var timerJob: Job? = null

    fun loadGameList(roomId: Long, toId: Long, page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val state = this@Live1v1RoomViewModel.live1v1RoomRepo.gameList(roomId, toId, page)
            priceState.emit(state)
        }
    }

    fun fetch1v1Price(roomType: Int, targetId: String, isCoupleTip: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // When the repository returns null, nothing is emitted and the price overlay keeps its
            // previous state.
            live1v1RoomRepo.get1v1Price(roomType, targetId)?.also {
                val realPayRole = it.payRole
                val videoPrice = it.video1v1Price  // 视频定价
                val audioPrice = it.audio1v1Price  // 语音定价
                val maleCardCount = it.maleExperienceCardNum // 男性体验卡的数量

                val groupType = RoomType.LIVE_1V1_VIDEO.value // 群组类型：视频？语音？
                val isVideoGroup = roomType == groupType
                // Example: payRole 1 in a video room with video price 50 gives price 50. payRole 0
                // gives 0 and therefore Hide. An audio room uses the audio price.
                var price = videoPrice
                if (realPayRole == 0) {
                    price = 0
                } else if (!isVideoGroup) {
                    price = audioPrice
                }

                val result = if (price > 0) {
                    val context = AppContextHolder.getContext()
                    // Tip text chosen by pay role, call type and remaining experience cards; -1 means no tip
                    val tips = when {
                        // Role 2 always gets a tip. In a video room, role 1 gets a tip only with
                        // no experience cards left. In an audio room, every role other than 2
                        // falls into the else branch and likewise loses its tip while cards
                        // remain.
                        realPayRole == 2 && isVideoGroup -> { if (isCoupleTip) R.string.price_tip_video_role2_couple else R.string.price_tip_video_role2 }
                        realPayRole == 1 && isVideoGroup -> {
                            if (maleCardCount <= 0) {
                                if (isCoupleTip) R.string.price_tip_video_role1_couple else R.string.price_tip_video_role1
                            } else {
                                -1
                            }
                        }
                        realPayRole == 2 && !isVideoGroup -> { if (isCoupleTip) R.string.price_tip_audio_role2_couple else R.string.price_tip_audio_role2 }
                        else -> {
                            if (maleCardCount <= 0) {
                                if (isCoupleTip) R.string.price_tip_audio_role1_couple else R.string.price_tip_audio_role1
                            } else {
                                -1
                            }
                        }
                    }
                    // Resource ids are positive, so only the -1 "no tip" marker reaches Hide here.
                    if (tips > 0) {
                        // The price fills the string's format argument, and the result is rendered
                        // as HTML before it is shown.
                        val tipsItem = HtmlRenderer.parseHtml(ResourceHelper.getFormattedStringForContext(context, tips, price), AppContextHolder.getContext())
                        TextOverlayState.Show(tipsItem)
                    } else {
                        TextOverlayState.Hide
                    }
                } else {
                    TextOverlayState.Hide
                }
                priceResultState.emit(result)
            }
        }
    }

    fun operateLive1v1Call(targetId: String, operate: Int, roomId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val state = live1v1RoomRepo.callOperate(targetId, operate, roomId)
            callState.emit(state)
        }
    }

    /**
     * Guards against starting a second living-check loop when room info arrives again.
     */
    private var livingCheckStarted = false

    /** The room's info arrived: the first time, the living check of that room starts. */
    fun onRoomInfoUpdated(room: LiveRoom) {
        if (!livingCheckStarted) {
            livingCheckStarted = true
            startLoopCheck1v1State(room)
        }
    }

    // Checks the living state every 10 seconds and signals a quit when the check fails
    fun startLoopCheck1v1State(livRoom: LiveRoom) {
        viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                // The delay comes first, so the first check runs 10 seconds after start, not
                // immediately.
                delay(1000 * 10.toLong())
                val checkRet = live1v1RoomRepo.checkLivingStatus(livRoom.liveId.toString())
                // A null result counts as a failure just like an unsuccessful one. The loop keeps
                // running afterwards, so each later failed check emits another quit event.
                if (checkRet == null || !checkRet.isSuccess) {
                    Analytics.getInstance().track("/feature/live/1v1/check_1v1_state_quit") {
                        put("mode", livRoom.mode.toString())
                        put("room_id", livRoom.roomId.toString())
                        put("live_id", livRoom.liveId.toString())
                        put("raw_body", checkRet?.rawBody ?: "")
                    }
                    quitEvents.emit("check_1v1_living_state_quit")
                }
            }
        }
    }

    fun startTimer() {
        if (timerJob == null) {
            timerJob = viewModelScope.launch(Dispatchers.IO) {
                // Counting starts at 0, so "00:00" is emitted at once and each later value follows
                // about a second after the one before.
                var seconds = 0
                while (isActive) {
                    val formattedTime = formatDuration(seconds)
                    timerEvents.emit(formattedTime)
                    seconds++
                    delay(1000L)
                }
            }
        }
    }

    private fun formatDuration(seconds: Int): String {
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60
        // Example: 3725 s gives h=1, m=2, s=5, so "01:02:05". 125 s gives "02:05". Formatting uses
        // the default locale.
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }
}
