/*
 * Links the room service and room repository to a room page. On creation it starts three
 * collectors in viewModelScope. The first watches seats for the current user's video seat to start
 * or stop the voice-face check. The second forwards volume and first-frame signal events to the
 * repository while the check is enabled. The third turns control messages into dialog events or
 * event-bus posts. The check job exists only while the user holds a video seat, and clearing the
 * view model ends it.
 */
package app.res3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.event.UpdateIncomeTaskEvent as ReportItem
import appconfig.AppConfigHolder
import app.live.room.RoomMember
import account2.AccountFacade
import com.obrovan.core.liveroom.repo.bean.GameRaffleGotMsg
import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import com.obrovan.core.liveroom.repo.bean.UpdateTaskMemberMsg
import com.obrovan.data.live.bean.LiveRoom
import eventbus.EventBusHelper
import game.raffle.model.GameRaffleGotDialogUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import rtcmodel.ConnectionEvent
import mic.AutoApplyMicParams
import live.repo.LiveRoomService
import live.room.repo.RoomRepository
import wallet.WalletRepository

class RoomViewModel2(
    private val mLiveRoomRepo: LiveRoomService,
    private val mWalletRepo: WalletRepository,
    private val mRoomRepo: RoomRepository
) : ViewModel() {
    private val tag = RoomViewModel2::class.java.simpleName

    // ui event
    private val uiEvents = MutableSharedFlow<GameRaffleGotDialogUi>()
    /**
     * The backing flow has no replay and no buffer, so a dialog emitted while nothing collects is
     * dropped, and otherwise emit waits for each active collector.
     */
    fun getUiEvents(): Flow<GameRaffleGotDialogUi> = uiEvents

    /** The room's info as the room service updates it; the page hands it on to its room view model. */
    val roomInfoFlow: Flow<LiveRoom> get() = mLiveRoomRepo.roomUpdates.filterNotNull()

    /**
     * Holds the current user's video seat from the previous seats emission, or null if there was
     * none, so the collector can detect changes.
     */
    private var videoStream: RoomMember? = null

    /**
     * Lazy, so it is computed once on first read, using the room mode at that moment, and later
     * mode changes are not seen. For example, switch 1 with modes [2, 3] and room mode 2 gives
     * true.
     */
    private val voiceFaceCheckEnabled by lazy {
        // 后台开关，会根据房间 mode 不同生效
        val voiceFaceCheck = AppConfigHolder.AppInfo.config.setting.modules?.live?.live_room_config?.voice_face_check
        // With no room loaded yet, the mode is taken as 0.
        val roomMode = mLiveRoomRepo.observeRoom().value?.mode ?: 0
        voiceFaceCheck?.switch == 1 && (voiceFaceCheck.mode?.contains(roomMode) ?: false)
    }

    private var voiceFaceCheckJob: Job? = null
    private fun isVoiceFaceCheckEnabled() = voiceFaceCheckEnabled

    // configured in seconds, kept in milliseconds
    private val diamondDialogDelay by lazy {
        (AppConfigHolder.AppInfo.config.setting.modules?.live?.live_room_config?.diamond_dialog_delay_duration
            ?: 0) * 1000L
    }

    init {
        viewModelScope.launch {
            launch(Dispatchers.Main) {
                mLiveRoomRepo.seats.collect { seats ->
                    val cur = seats.find { it.streamInfo.type == "video" && it.user.uid == AccountFacade.uid }
                    // Only changes act: no seat to seat starts the check, and seat to no seat
                    // stops it. Seat to seat does nothing, so repeated emissions don't restart the
                    // job.
                    if (videoStream == null && cur != null) {
                        startVoiceFaceCheckJob()
                    } else if (videoStream != null && cur == null) {
                        // lose video stream, stop voice face check
                        stopVoiceFaceCheck(true)
                    }
                    // Stored after the comparison so the next emission is compared with this one.
                    videoStream = cur
                }
            }

            launch(Dispatchers.Main) {
                mLiveRoomRepo.signalEvent.collect { event ->
                    when (event) {
                        is ConnectionEvent.AudioVolumeEvent -> {
                            if (isVoiceFaceCheckEnabled()) {
                                mRoomRepo.setFaceStatusMap(event.volumes)
                            }
                        }

                        is ConnectionEvent.FirstVideoFrameEvent -> {
                            if (isVoiceFaceCheckEnabled()) {
                                mRoomRepo.startFaceStatusCheck()
                            }
                        }

                        else -> {
                        }
                    }
                }
            }

            // Collects on viewModelScope's main dispatcher because no dispatcher is given.
            launch {
                mRoomRepo.observeControlMsg().collect { msg ->
                    when (msg) {
                        is GameRaffleGotMsg -> {
                            val icon = msg.icon
                            // A raffle message without an icon shows no dialog.
                            if (icon != null) {
                                // 发送消息通知显示弹窗
                                uiEvents.emit(
                                    GameRaffleGotDialogUi(
                                        msg.title,
                                        icon,
                                        msg.content,
                                        msg.button,
                                        msg.schema,
                                        msg.desc
                                    )
                                )
                            }
                        }

                        is UpdateTaskMemberMsg -> {
                            // The message's fields are not used, and other control message types
                            // are ignored.
                            EventBusHelper.post(ReportItem())
                        }
                    }
                }
            }
        }
    }

    override fun onCleared() {
        stopVoiceFaceCheck(true)
        super.onCleared()
    }

    /**
     * Returns at once when the check is disabled. Otherwise it ends any earlier check first, so at
     * most one job runs.
     */
    private fun startVoiceFaceCheckJob() {
        if (!isVoiceFaceCheckEnabled()) {
            return
        }

        stopVoiceFaceCheck()

        // The job is kept so stopVoiceFaceCheck can cancel it.
        voiceFaceCheckJob = viewModelScope.launch(Dispatchers.IO) {
            mRoomRepo.voiceFaceCheckDelay()
        }
    }

    /**
     * Seat loss and onCleared pass true. A restart from startVoiceFaceCheckJob uses the default
     * false.
     */
    private fun stopVoiceFaceCheck(cancelVerifying: Boolean = false) {
        voiceFaceCheckJob?.cancel()
        mRoomRepo.endVoiceFaceCheck(cancelVerifying)
    }

    suspend fun requestAutoBellaVex(
        roomId: Long,
        roomSource: Long,
        fromExt: Int,
        fromProtocol: String?,
        recomPolicy: String? = null
    ): AutoApplyMicParams? {
        // Passes straight through, and a null from the repository is returned unchanged.
        return mRoomRepo.checkAutoMic(roomId, roomSource, fromExt, fromProtocol, recomPolicy)
    }

    // relation room page
    /** A game the room's control messages start. */
    val gameStart: Flow<LiveGameStart> get() = mRoomRepo.observeControlMsg().filterIsInstance()

    /** The message of a daily task the member completed in the room. */
    val showDailyElementTaskComplete = MutableSharedFlow<String?>(extraBufferCapacity = 1)

    /**
     * A delay of zero or less updates at once. The update runs on the IO dispatcher, and if the
     * view model is cleared during the delay, the update never happens.
     */
    fun updateRoom(liveRoom: LiveRoom, delayInMill: Long = 0) {
        viewModelScope.launch(Dispatchers.IO) {
            if (delayInMill > 0) {
                delay(delayInMill)
            }
            mLiveRoomRepo.updateRoom(liveRoom)
        }
    }
}
