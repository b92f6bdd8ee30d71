/*
 * Tracks a user's wealth-level progress and shows control messages one at a time. On creation, the
 * view model fetches the progress once and starts collecting control messages from the repo. Each
 * progress message yields a display triple (progress, text, seconds) and updates the stored
 * progress in place. A message that arrives while another is being shown waits in a queue. The
 * queued message runs only after the current message's display delay has finished. Fetched
 * progress is also broadcast as a bubble event on the event bus.
 */
package app.live.level

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.text.StringUtils
import com.obrovan.core.liveroom.event.EventWealthLevelBubble
import com.obrovan.core.liveroom.repo.bean.WealthLevelProgressMsg
import eventbus.EventBusHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.live.level.bean.WealthLevelProgress
import live.level.repo.LevelProgressRepo

class LevelProgressViewModel(
    private val isLiveRoom: Boolean,
    private val mLevelProgressRepo: LevelProgressRepo,
) : ViewModel() {
    private val TAG = LevelProgressViewModel::class.java.simpleName
    /**
     * True from the start of handling a message until its display delay ends; the collector checks
     * it to decide between queueing and handling now.
     */
    private val processing = AtomicBoolean(false)
    /**
     * Holds messages that arrived during a display; they are drained first in, first out, one per
     * finished display.
     */
    private val messageQueue by lazy { CopyOnWriteArrayList<WealthLevelProgressMsg>() }

    private val _progressState: MutableStateFlow<WealthLevelProgress?> = MutableStateFlow(null)
    val progressState: Flow<WealthLevelProgress?> get() = _progressState

    /**
     * Carries (progress to show, content text or empty, display duration in seconds) to the UI.
     */
    private val _wealthLevelFlow = MutableSharedFlow<Triple<Int, String, Int>>()
    val wealthLevelFlow: Flow<Triple<Int, String, Int>> get() = _wealthLevelFlow

    val levelName: String? get() = _progressState.value?.desc
    val levelDesc: String? get() = _progressState.value?.h5Url

    init {
        LevelLogs.logger.logVerbose(TAG, "female_task -> init :: mIsLiveRoom = $isLiveRoom")
        viewModelScope.launch {
            launch(Dispatchers.Main) {
                // Runs on Main and ignores every control message type except
                // WealthLevelProgressMsg.
                mLevelProgressRepo.controlMsgs().collect {
                    when (it) {
                        is WealthLevelProgressMsg -> {
                            if (processing.get()) {
                                LevelLogs.logger.logInfo(TAG, "observeControlMsg :: msg doing")
                                messageQueue.add(it)
                            } else {
                                LevelLogs.logger.logInfo(TAG, "observeControlMsg :: msg do")
                                handleWealthLevelProgressMsg(it)
                            }
                        }
                        else -> {
                            // nothing to do
                        }
                    }
                }
            }
            launch(Dispatchers.Main) {
                // The first fetch passes isNew = 1; the refresh after a level-up uses the default
                // 0.
                getWealthLevelProgress(1)
            }
        }
    }

    private var maxProgress: Int = 50000

    fun getWealthLevelProgress(isNew: Int = 0) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = mLevelProgressRepo.getWealthLevelProgress(isNew, isLiveRoom)
            // A null result leaves both the state and the bubble event untouched.
            result ?: return@launch
            _progressState.emit(result)
            //发送气泡广播
            EventBusHelper.post(
                EventWealthLevelBubble(
                    !StringUtils.isBlankOrNull(result.bubbleIcon),
                    result.bubbleShow,
                    result.bubbleIcon,
                    result.bubbleText,
                    result.h5Url
                )
            )

        }
    }

    /**
     * The lock covers only setting the flag and launching; the coroutine body runs after the
     * method returns.
     */
    @Synchronized
    fun handleWealthLevelProgressMsg(msg: WealthLevelProgressMsg) {
        processing.set(true)
        viewModelScope.launch {
            // 根据后台数据显示进度条
            // 后台进度小于当前进度时沿用当前进度
            var currProgress = 0
            if (msg.isLevelUpdate) {
                // A level-up always shows a full bar, whatever progress the message carries.
                currProgress = 100
            } else {
                val maxProgress = _progressState.value?.progress ?: 0
                currProgress = maxProgress
                LevelLogs.logger.logInfo(
                    TAG,
                    "handleWealthLevelProgressMsg :: currProgress = $currProgress"
                )
                // Progress never moves backwards: stored 40 with message 30 shows 40, while
                // message 55 shows 55; with no state yet the stored value counts as 0.
                if (msg.progress >= currProgress) {
                    currProgress = msg.progress
                }
            }

            LevelLogs.logger.logInfo(
                TAG,
                "handleWealthLevelProgressMsg :: contentDuration = ${msg.contentDuration}, progress = $currProgress"
            )

            _wealthLevelFlow.emit(Triple(currProgress, msg.content ?: "", msg.contentDuration))

            // Mutates the held object rather than emitting a new one, so later messages compare
            // against this progress; a message with a blank desc keeps the old desc.
            _progressState.value?.let {
                it.progress = currProgress
                if (!StringUtils.isBlankOrNull(msg.desc)) {
                    it.desc = msg.desc
                }
            }

            if (msg.isLevelUpdate) {
                // 升级时等展示结束后重新获取等级数据
                delay(msg.contentDuration * 1000L)
                // 更新等级
                getWealthLevelProgress()
                // Adds 800 ms after the refetch is launched before the next queued message may
                // start.
                delay(800)
            } else {
                delay(msg.contentDuration * 1000L)
            }
            processing.set(false)

            // Each finished message starts at most one queued message, and that message in turn
            // starts the next.
            messageQueue.removeFirstOrNull()?.let {
                handleWealthLevelProgressMsg(it)
            }
        }
    }
}
