/*
 * Runs a once-a-second face check for a live room and reports, per period, whether and for how
 * many seconds a face was seen. Two sources feed shared atomic flags: the face processor's
 * callback sets faceShowing, and the repo's online-count stream sets rtcFaceShowing. The status
 * job reads both each second, adds to the per-period and total counters, emits the tally into
 * statusFlow and calls reportVideoFaceStatus when a period is due. Background, foreground and blur
 * events only flip facePause, which makes both sources write false. A check begins at
 * startFaceStatusCheck, which ignores further starts until stopFaceStatusCheck clears
 * faceChecking.
 */
package app.liveroom2

import android.graphics.Point
import android.graphics.RectF
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.repo.LiveRoomStateSource
import app.processor.ProcessorManager
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.core.common.event.AppBackgroundEvent
import com.obrovan.core.common.event.AppForegroundEvent
import faceprocessor.FaceCheckCallback
import eventbus.EventBusHelper
import livebase.LiveBaseLog
import analytics.Analytics
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

/**
 * The repo supplies the current room (ids and mode), the online-count stream and the report call.
 */
class RoomFaceStatusViewModel(private val mRoomFaceRepo: LiveRoomStateSource) : ViewModel() {

    //透传的参数
    private var roomId = 0L
    /**
     * liveId and mode, with roomId above, are read from the repo at each start, and again before a
     * report while roomId is still 0; every report and analytics event carries them.
     */
    private var liveId = 0L
    private var mode = 0
    /**
     * statusJob is the one-second ticker and apmJob the delayed analytics event; each start
     * cancels the previous job of its kind first.
     */
    private var statusJob: Job? = null
    private var apmJob: Job? = null
    private val apmTagName = "RoomFaceStatusViewModel"

    //用于管道模式，收集到的值去进行发射
    private val statusFlow = MutableSharedFlow<Pair<Long, Boolean>>()
    /**
     * statusFlow has no replay and no buffer, so a value emitted while nobody collects is dropped,
     * and while collectors exist emit suspends the ticker until each has taken the value.
     */
    fun getStatusFlow(): Flow<Pair<Long, Boolean>> = statusFlow

    // 是否弹出无人脸提示（检测开始时的开关）
    @Volatile
    private var checkViewDialog = false

    /** Each second of a check: whether a face is seen. */
    val faceDetectedFlow: Flow<Boolean> = statusFlow.map { it.second }

    /** Each second of a check whose no-face tip is switched on: true while no face is seen. */
    val faceStatus: Flow<Boolean> = statusFlow.filter { checkViewDialog }.map { !it.second }

    /** A second of such a check without a face: the room shows its no-face tip. */
    val noFaceFlow: Flow<Unit> = faceStatus.filter { it }.map { }

    /** The room pages hand in the face check's settings (interval, tip switch, apm tag) as these. */
    fun updateFaceStatus(reportInterval: Int, needCheckViewDialog: Boolean, apmTag: String) =
        startFaceStatusCheck(reportInterval, needCheckViewDialog, apmTag)

    /**
     * Same entry as updateFaceStatus under another name.
     */
    fun setFaceStatus(reportInterval: Int, needCheckViewDialog: Boolean, apmTag: String) =
        startFaceStatusCheck(reportInterval, needCheckViewDialog, apmTag)

    fun updateStatus(reportInterval: Int, needCheckViewDialog: Boolean, apmTag: String) =
        startFaceStatusCheck(reportInterval, needCheckViewDialog, apmTag)

    /** The relation room page hands the same settings in as one value. */
    fun setFaceStatus(status: Triple<Int, Boolean, String>) = startFaceStatusCheck(status.first, status.second, status.third)

    /** A room entered: a check still running for another live ends, so the next start counts for this one. */
    fun setInitState(room: LiveRoom) {
        // A different liveId means a new live; stopping with false clears the period marks without
        // reporting them, so the next start begins from zero.
        if (faceChecking.get() && room.liveId != liveId) stopFaceStatusCheck(false)
    }

    /** While the video is blurred (paused) no face can be seen: the check pauses as in the background. */
    fun setFaceBlurring(blurring: Boolean) {
        // Unblurring only clears facePause; the showing flags stay false until the next processor
        // callback or online-count value sets them.
        facePause.set(blurring)
        // Clearing both flags here stops the ticker from counting the next second without waiting
        // for a callback.
        if (blurring) {
            faceShowing.set(false)
            rtcFaceShowing.set(false)
        }
    }

    // 是否需要检测视频状态
    private val faceChecking = AtomicBoolean(false)

    // 是否需要停止检测，包括入退后台
    private val facePause = AtomicBoolean(false)

    // 当前时刻是否检测到人脸
    private val faceShowing = AtomicBoolean(false)
    /**
     * Set from the online count, not the processor: a count above 0 counts as a face seen.
     */
    private val rtcFaceShowing = AtomicBoolean(false)

    //上报周期内是否检测到过人脸
    private val markFaceShowing = AtomicBoolean(false)
    /**
     * The online-count twin of markFaceShowing; either one makes the report's status 1.
     */
    private val markRtcFaceShowing = AtomicBoolean(false)

    //上报周期内检测到人脸的秒数
    private val markFaceDuration = AtomicLong(0)

    // 检测到人脸的累计秒数
    private val faceDuration = AtomicLong(0)

    // 上报间隔（秒）
    private var reportInterval: Int = 60

    //打点埋下去是进行识别消费的
    private var apmTag: String = ""

    /**
     * Added to the processor while a check runs. markFaceShowing only turns true here and is
     * cleared by a report or a stop, so one frame with a face marks the whole period.
     */
    private val listener = object : FaceCheckCallback {
        override fun onFaceInfoChanged(
            resolution: Point,
            orientation: Int,
            faceRect: RectF,
            sumIndex: Int,
            faceCount: Int,
        ) {
            // While paused the frame is not counted: both current flags go false and no mark is
            // set.
            if (facePause.get()) {
                faceShowing.set(false)
                rtcFaceShowing.set(false)
            } else {
                if (faceCount > 0) {
                    markFaceShowing.set(true)
                }
                faceShowing.set(faceCount > 0)
            }
        }
    }

    /**
     * Registered for the ViewModel's whole life, so the background and foreground handlers act
     * even when no check runs.
     */
    init {
        EventBusHelper.register(this)
    }

    /**
     * A final report is sent only if a check is running; then the registration made in init ends.
     */
    override fun onCleared() {
        if (faceChecking.get()) {
            stopFaceStatusCheck(true)
        }
        EventBusHelper.unregister(this)
        super.onCleared()
    }

    /**
     * Pausing clears the current flags at once so the ticker stops counting; marks already set in
     * this period stay and are still reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverAppBackgroundEvent(event: AppBackgroundEvent) {
        LiveBaseLog.getLogger()
            .v(apmTagName, "videoface_check_v2 -> receiverAppBackgroundEvent :: background======")
        facePause.set(true)
        faceShowing.set(false)
        rtcFaceShowing.set(false)
        Analytics.getInstance()
            .track("/feature/live/face_check_v2/pause") {
                put("room_id", roomId.toString())
                put("live_id", liveId.toString())
                put("mode", mode.toString())
                put("face_pause", facePause.get().toString())
                put("apm_tag", apmTag)
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverAppForegroundEvent(event: AppForegroundEvent) {
        LiveBaseLog.getLogger()
            .v(apmTagName, "videoface_check_v2 -> receiverAppForegroundEvent :: foreground++++++")
        // Only the pause is lifted; faceShowing stays false until the processor reports its next
        // frame.
        facePause.set(false)
        Analytics.getInstance()
            .track("/feature/live/face_check_v2/resume") {
                put("room_id", roomId.toString())
                put("live_id", liveId.toString())
                put("mode", mode.toString())
                put("face_pause", facePause.get().toString())
                put("apm_tag", apmTag)
            }
    }

    /**
     * Status is 1 if either source saw a face at any moment of the period, e.g. one face second
     * out of 60 still gives 1, with duration 1.
     */
    private fun reportVideoFaceStatus() {
        val faceStatus =
            if (markFaceShowing.get() || markRtcFaceShowing.get()) 1 else 0
        LiveBaseLog.getLogger()
            .d(
                apmTagName,
                "videoface_check_v2 -> reportVideoFaceStatus :: faceStatus = $faceStatus, mRoomId = $roomId, mLiveId = $liveId, mMode = $mode"
            )
        // A roomId of 0 means no room was known at start; the room is read again so the report
        // uses it if the repo now holds one.
        if (roomId == 0L) {
            val liveRoom = mRoomFaceRepo.observeLiveRoom().value
            roomId = liveRoom?.roomId ?: 0L
            liveId = liveRoom?.liveId ?: 0L
            mode = liveRoom?.mode ?: 0
        }
        // The period marks are cleared only inside this handler, so they keep adding up until the
        // repo invokes it.
        mRoomFaceRepo.reportRoomAction(
            roomId,
            liveId,
            mode,
            faceStatus,
            markFaceDuration.get(),
            handler = {
                markFaceShowing.set(false)
                markRtcFaceShowing.set(false)
                markFaceDuration.set(0)
            })
    }

    /**
     * 入口 开始房间内视频检测
     **/
    fun startFaceStatusCheck(
        reportIntervalParam: Int,
        needCheckViewDialog: Boolean,
        apmTag: String,
    ) {
        LiveBaseLog.getLogger().d(
            apmTagName,
            "videoface_check_v2 -> startFaceStatusCheck :: mFaceChecking = ${faceChecking.get()}, reportInterval = $reportIntervalParam"
        )
        // prevent from multi entering
        val isChecking = faceChecking.getAndSet(true)
        // getAndSet makes check-and-claim one step: a second start, even from another thread, sees
        // true and returns without touching interval, tag or room, so new settings wait until a
        // stop.
        if (isChecking) {
            return
        }
        // Zero or a negative interval keeps the previous value, which starts at 60 seconds.
        if (reportIntervalParam > 0) {
            reportInterval = reportIntervalParam
        }
        this.apmTag = apmTag
        checkViewDialog = needCheckViewDialog
        val liveRoom = mRoomFaceRepo.observeLiveRoom().value
        roomId = liveRoom?.roomId ?: 0L
        liveId = liveRoom?.liveId ?: 0L
        mode = liveRoom?.mode ?: 0
        LiveBaseLog.getLogger().v(
            apmTagName,
            "videoface_check_v2 -> startFaceStatusCheck :: mRoomId = $roomId, mLiveId = $liveId, mMode = $mode"
        )
        Analytics.getInstance()
            .track("/feature/live/face_check_v2/start") {
                put("room_id", roomId.toString())
                put("live_id", liveId.toString())
                put("mode", mode.toString())
                put("report_interval", reportIntervalParam.toString())
                put("check_switch", needCheckViewDialog.toString())
                put("apm_tag", apmTag)
            }
        //相当于注册了多个监听，在图像感知那里去进行吐数据的
        ProcessorManager.getProcessor()?.addCallback(listener)
        viewModelScope.launch {
            mRoomFaceRepo.observeOnlineCount().collect {
                if (facePause.get()) {
                    faceShowing.set(false)
                    rtcFaceShowing.set(false)
                } else {
                    // A null count is treated as 0, i.e. no face.
                    if ((it ?: 0) > 0) {
                        markRtcFaceShowing.set(true)
                    }
                    rtcFaceShowing.set((it ?: 0) > 0)
                }
            }
        }
        // The ticker starts after both sources are hooked up; the apm event follows 5 seconds
        // later.
        startFaceStatusJob()
        startFaceCheckApmJob()
    }

    /**
     *用于检测视频状态是否正常，但是还需要进行一些其他的业务判断
     **/
    private fun startFaceStatusJob() {
        LiveBaseLog.getLogger().d(
            apmTagName,
            "videoface_check_v2 -> startFaceStatusJob :: start >>>>>>"
        )
        // Cancels any earlier ticker so only one counts seconds at a time.
        stopFaceStatusJob()
        //起一个协程在IO的这里
        statusJob = viewModelScope.launch(Dispatchers.IO) {
            // elapsedRealtime is monotonic and includes deep sleep, so wall-clock changes do not
            // shift the schedule.
            val startTime = SystemClock.elapsedRealtime()
            // Ticks sit on fixed 1000 ms steps from startTime rather than 1000 ms after each pass,
            // so slow work does not drift the count.
            var nextRunTime = startTime + 1000

            //进行打点的时候
            var reportNextRunTime = startTime + reportInterval * 1000L
            while (this.isActive) {
                // After a late tick the wait is 0 and ticks run back to back until caught up, e.g.
                // an emit held for 3 s lets about three ticks fire at once, each counting a
                // second.
                delay(max(0L, nextRunTime - SystemClock.elapsedRealtime()))
                nextRunTime += 1000
                // A second with a face from either source adds to both counters; the pair carries
                // the running total and whether this second had a face.
                if (faceShowing.get() || rtcFaceShowing.get()) {
                    markFaceDuration.incrementAndGet()
                    val fd = faceDuration.incrementAndGet()
                    statusFlow.emit(Pair(fd, true))
                } else {
                    statusFlow.emit(Pair(faceDuration.get(), false))
                }
                val now = SystemClock.elapsedRealtime()
                // With interval 60 and start at 0, the first report is due at 60000 ms.
                if (now >= reportNextRunTime) {
                    // Late by at most 5 s, the next time keeps the grid (60000 → 120000); later,
                    // e.g. now 68000, the grid restarts from now (128000) rather than firing
                    // several reports back to back.
                    if (now - reportNextRunTime > 5 * 1000) {
                        reportNextRunTime = now + reportInterval * 1000L
                    } else {
                        reportNextRunTime += reportInterval * 1000L
                    }
                    // stopFaceStatusCheck clears faceChecking before cancelling this job, so a
                    // pass already under way does not report.
                    if (faceChecking.get()) {
                        reportVideoFaceStatus()
                    }
                }
            }
        }
    }

    /**
     * 延迟后上报一次检测状态埋点，仍在检测中则每 180 秒继续上报
     **/
    private fun startFaceCheckApmJob(delayIntervial: Int = 5) {
        // Cancels a pending event first, so at most one apm job waits at a time.
        stopFaceCheckApmJob()
        apmJob = viewModelScope.launch(Dispatchers.IO) {
            delay(delayIntervial * 1000L)
            Analytics.getInstance()
                .track("/feature/live/face_check_v2/doing") {
                    put("room_id", roomId.toString())
                    put("live_id", liveId.toString())
                    put("mode", mode.toString())
                    put("face_checking", faceChecking.get().toString())
                    put("face_pause", facePause.get().toString())
                    put("face_showing", faceShowing.get().toString())
                    put("rtc_face_showing", rtcFaceShowing.get().toString())
                    put("mark_face_showing", markFaceShowing.get().toString())
                    put("mark_rtc_face_showing", markRtcFaceShowing.get().toString())
                    put("mark_face_duration", markFaceDuration.get().toString())
                    put("face_duration", faceDuration.get().toString())
                    put("apm_tag", apmTag)
                }
            if (faceChecking.get()) {
                // While the check runs the event repeats every 180 s; this call cancels the
                // finishing job itself, then stores the new one in apmJob.
                startFaceCheckApmJob(180)
            }
        }
    }

    private fun stopFaceCheckApmJob() {
        apmJob?.cancel()
        apmJob = null
    }

    //停止当前页面的视频检测
    fun stopFaceStatusCheck(onDestroy: Boolean) {
        // Removing the listener first stops new frames from setting faceShowing during teardown.
        ProcessorManager.getProcessor()?.removeCallback(listener)
        faceChecking.set(false)
        faceShowing.set(false)
        rtcFaceShowing.set(false)
        stopFaceStatusJob()
        stopFaceCheckApmJob()
        // The check's total face seconds are taken and zeroed in one step for the end event.
        val faceDurationTmp = faceDuration.getAndSet(0)
        // onCleared的时候将最新的detect状态上报一次，其它场景重置状态
        if (onDestroy) {
            // On destroy the marks are reported rather than cleared; reportVideoFaceStatus runs
            // even though faceChecking is already false.
            reportVideoFaceStatus()
        } else {
            // Otherwise the unreported period is dropped, so a restart begins its first period
            // from zero.
            markFaceShowing.set(false)
            markRtcFaceShowing.set(false)
            markFaceDuration.set(0)
        }
        Analytics.getInstance()
            .track("/feature/live/face_check_v2/end") {
                put("room_id", roomId.toString())
                put("live_id", liveId.toString())
                put("mode", mode.toString())
                put("face_duration", faceDurationTmp.toString())
                put("on_cleared", onDestroy.toString())
                put("apm_tag", apmTag)
            }
        LiveBaseLog.getLogger().v(apmTagName, "videoface_check_v2 -> stopFaceStatusCheck ::::")
    }

    private fun stopFaceStatusJob() {
        LiveBaseLog.getLogger().d(
            apmTagName,
            "videoface_check_v2 -> stopFaceStatusJob :: stop <<<<<<"
        )
        // Cancelling ends the loop at its next delay or isActive check.
        statusJob?.cancel()
        statusJob = null
    }
}
