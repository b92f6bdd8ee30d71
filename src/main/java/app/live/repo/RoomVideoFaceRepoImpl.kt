/*
 * Tracks whether a face is visible in a live room's video, counts the seconds it is, and reports
 * that to the server. A processor face-check callback and an RTC volume flow, read as face counts,
 * each set a "showing" flag for the current moment and a sticky "mark" flag for the current report
 * interval. updateVideoStatus starts checking once: it registers for app background and foreground
 * events and starts a one-second ticker. The ticker emits (face seconds, showing) pairs on
 * statusFlow and posts a report every reportInterval seconds, and setVideoEnabled tears all of
 * this down.
 */
package app.live.repo

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import android.graphics.Point
import android.graphics.RectF
import android.os.SystemClock
import com.obrovan.core.common.event.AppBackgroundEvent
import com.obrovan.core.common.event.AppForegroundEvent
import com.obrovan.core.liveroom.repo.datasource.server.response.VideoFaceStatusRequestBody
import com.obrovan.data.live.bean.LiveRoom
import faceprocessor.FaceCheckCallback
import app.live2.LiveApi
import app.processor.ProcessorManager
import app.rtc.events.RtcEngine2
import live.datasource.LiveDataSource
import eventbus.EventBusHelper
import livebase.LiveBaseLog
import analytics.Analytics
import request.RequestExecutor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

class RoomVideoFaceRepoImpl(
    private val mLiveDataSource: LiveDataSource,
    private val mRtcDataSource: RtcEngine2,
    private val mApi: LiveApi
) : VideoStatusRepo {

    /**
     * SupervisorJob keeps a failure in one child (ticker, APM job or volume collector) from
     * cancelling the scope's other children.
     */
    private val scope = CoroutineScope(CoroutineName("RoomFaceStatusRepo") + SupervisorJob())
    private val tag = RoomVideoFaceRepoImpl::class.java.simpleName

    /**
     * With no replay and no buffer, emit suspends until every current subscriber takes the value,
     * and a value emitted with no subscribers is dropped.
     */
    private val statusFlow = MutableSharedFlow<Pair<Long, Boolean>>(
        replay = 0,
        extraBufferCapacity = 0
    )

    /**
     * Set to true by the first updateVideoStatus and back to false by setVideoEnabled, and it
     * gates both the periodic report and the APM rescheduling.
     */
    private val faceChecking = AtomicBoolean(false)
    private val facePaused = AtomicBoolean(false)

    /**
     * Current-moment flags; if either is true at a tick, that second counts as face time.
     */
    private val faceShowing = AtomicBoolean(false)
    private val rtcFaceShowing = AtomicBoolean(false)

    /**
     * Sticky flags: detection only sets them true, and they are cleared after each report or on a
     * stop without a report, so a face seen at any point in an interval yields status 1.
     */
    private val markFaceShowing = AtomicBoolean(false)
    private val markRtcFaceShowing = AtomicBoolean(false)

    /**
     * markFaceDuration counts face seconds in the current report interval, while faceDuration
     * counts them since checking started and is zeroed on stop.
     */
    private val markFaceDuration = AtomicLong(0)
    private val faceDuration = AtomicLong(0)

    /**
     * A roomId of 0 makes reportFaceStatus take ids and mode from the live data source instead.
     */
    private var roomId: Long = 0
    private var liveId: Long = 0
    private var mode: Int = 0
    /**
     * Report period in seconds; it is replaced only by a positive value passed to
     * updateVideoStatus.
     */
    private var reportInterval = 60
    private var apmTag = ""

    private var statusJob: Job? = null
    private var apmJob: Job? = null

    private val faceCheckCallback = object : FaceCheckCallback {
        override fun onFaceInfoChanged(
            resolution: Point,
            sourceType: Int,
            faceRect: RectF,
            infoType: Int,
            faceCount: Int
        ) {
            // While paused, both current flags are forced false whatever the count, so
            // backgrounded time is not counted.
            if (facePaused.get()) {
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
     * Reads each Int from the RTC volume flow as a face count and drives the RTC flags the same
     * way the processor callback drives its own.
     */
    private inner class FaceStatusCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            val faceCount = value

            if (facePaused.get()) {
                faceShowing.set(false)
                rtcFaceShowing.set(false)
            } else {
                if (faceCount > 0) {
                    markRtcFaceShowing.set(true)
                }

                rtcFaceShowing.set(faceCount > 0)
            }
        }
    }

    /**
     * Acts only if checking is on or a ticker exists. onCleared true sends a final report with the
     * marks collected since the last report, while false throws them away.
     */
    override fun setVideoEnabled(onCleared: Boolean) {
        if (faceChecking.get() || statusJob != null) {
            ProcessorManager.getProcessor()?.removeCallback(faceCheckCallback)
            faceChecking.set(false)
            faceShowing.set(false)
            rtcFaceShowing.set(false)
            stopFaceStatusJob()
            stopFaceCheckApmJob()

            // Takes the running total before zeroing it, so the end event carries the session's
            // face seconds.
            val mFaceDuration = faceDuration.getAndSet(0)

            if (onCleared) {
                reportFaceStatus()
            } else {
                markFaceShowing.set(false)
                markRtcFaceShowing.set(false)
                markFaceDuration.set(0)
            }

            // After this, background and foreground events no longer change facePaused.
            EventBusHelper.unregister(this)

            Analytics.getTracker().track("/feature/live/face_check/end") {
                put("room_id", "$roomId")
                put("live_id", "$liveId")
                put("mode", "${mode}")
                put("face_duration", "$mFaceDuration")
                put("on_cleared", "$onCleared")
                put("apm_tag", apmTag)
            }

            LiveBaseLog.logger.v(
                tag,
                "videoface_check -> stopFaceStatusCheck ::::"
            )
        }
    }

    /**
     * Hot flow with no replay: a new subscriber only sees ticks emitted after it subscribes.
     */
    override fun observeVideoStatus(): Flow<Pair<Long, Boolean>> = statusFlow

    override fun updateVideoStatus(
        roomId: Long,
        liveId: Long,
        mode: Int,
        reportInterval: Int,
        checkSwitch: Boolean,
        apmTag: String
    ) {
        LiveBaseLog.logger.d(
            tag,
            "videoface_check -> startFaceStatusCheck :: mFaceChecking = ${faceChecking.get()}, reportInterval = $reportInterval"
        )

        // The atomic check-and-set makes a second call while checking a no-op apart from the log,
        // and that call's arguments are ignored.
        if (!faceChecking.getAndSet(true)) {
            EventBusHelper.register(this)

            this.roomId = roomId
            this.liveId = liveId
            this.mode = mode
            // A zero or negative interval keeps the previous value, which is 60 the first time.
            if (reportInterval > 0) {
                this.reportInterval = reportInterval
            }
            this.apmTag = apmTag

            Analytics.getTracker().track("/feature/live/face_check/start") {
                put("room_id", "$roomId")
                put("live_id", "$liveId")
                put("mode", "$mode")
                put("report_interval", "$reportInterval")
                put("check_switch", "$checkSwitch")
                put("apm_tag", apmTag)
            }

            // If no processor is returned, only the RTC volume flow feeds detection.
            ProcessorManager.getProcessor()?.addCallback(faceCheckCallback)

            scope.launch {
                mRtcDataSource.observeVolume().collect(
                    collector = FaceStatusCollector()
                )
            }

            // The ticker starts after both sources are attached, so its first tick already sees
            // their flags.
            startFaceStatusJob()

            startFaceCheckApmJob()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverAppBackgroundEvent(event: AppBackgroundEvent) {
        LiveBaseLog.logger.v(
            tag,
            "videoface_check -> receiverAppBackgroundEvent :: background======"
        )

        // Clearing the current flags here stops face counting from the next tick, even before any
        // new detection arrives.
        facePaused.set(true)
        faceShowing.set(false)
        rtcFaceShowing.set(false)

        Analytics.getTracker().track("/feature/live/face_check/pause") {
            put("room_id", "$roomId")
            put("live_id", "$liveId")
            put("mode", "$mode")
            put("face_pause", "${facePaused.get()}")
            put("apm_tag", apmTag)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverAppForegroundEvent(event: AppForegroundEvent) {
        LiveBaseLog.logger.v(
            tag,
            "videoface_check -> receiverAppForegroundEvent :: foreground++++++"
        )

        // Resuming only lifts the pause; the showing flags stay false until the next detection
        // sets them.
        facePaused.set(false)

        Analytics.getTracker().track("/feature/live/face_check/resume") {
            put("room_id", "$roomId")
            put("live_id", "$liveId")
            put("mode", "$mode")
            put("face_pause", "${facePaused.get()}")
            put("apm_tag", apmTag)
        }
    }

    private fun reportFaceStatus() {
        // For example, a face seen only in the first two seconds of a 60-second interval still
        // reports status 1.
        val faceStatus = if (markFaceShowing.get() || markRtcFaceShowing.get()) {
            1
        } else {
            0
        }

        LiveBaseLog.logger.d(
            tag,
            "videoface_check -> reportVideoFaceStatus :: faceStatus = $faceStatus, mRoomId = $roomId, mLiveId = $liveId, mMode = $mode"
        )

        // Any field the live room lacks falls back to 0.
        if (roomId == 0L) {
            val mLiveRoom = mLiveDataSource.getLiveRoom().value

            roomId = mLiveRoom?.roomId ?: 0
            liveId = mLiveRoom?.liveId ?: 0
            mode = mLiveRoom?.mode ?: 0
        }

        val body = VideoFaceStatusRequestBody(
            roomId,
            liveId,
            mode,
            faceStatus,
            markFaceDuration.get()
        )

        // Reset after the body is built, so the next interval starts from zero even if the request
        // fails.
        markFaceShowing.set(false)
        markRtcFaceShowing.set(false)
        markFaceDuration.set(0)

        // The request is sent with an empty result handler, so its outcome does not change any
        // state here.
        RequestExecutor.request(mApi.reportFaceStatus(body), false) { }
    }

    /**
     * Takes a state snapshot after 5 seconds, then every 180 seconds while checking. Each run
     * schedules the next one by calling this method again.
     */
    private fun startFaceCheckApmJob(delay: Int = 5) {
        stopFaceCheckApmJob()

        apmJob = scope.launch(Dispatchers.Default) {
            delay(delay * 1000L)

            Analytics.getTracker().track("/feature/live/face_check/doing") {
                put("room_id", "$roomId")
                put("live_id", "$liveId")
                put("mode", "$mode")
                put("face_checking", "${faceChecking.get()}")
                put("face_pause", "${facePaused.get()}")
                put("face_showing", "${faceShowing.get()}")
                put("rtc_face_showing", "${rtcFaceShowing.get()}")
                put("mark_face_showing", "${markFaceShowing.get()}")
                put("mark_rtc_face_showing", "${markRtcFaceShowing.get()}")
                put("mark_face_duration", "${markFaceDuration.get()}")
                put("face_duration", "${faceDuration.get()}")
                put("apm_tag", apmTag)
            }

            if (faceChecking.get()) {
                // The inner stop call cancels this running job, but nothing after it suspends, so
                // the newly launched job runs normally.
                startFaceCheckApmJob(180)
            }
        }
    }

    private fun startFaceStatusJob() {
        LiveBaseLog.logger.d(
            tag,
            "videoface_check -> startFaceStatusJob :: start >>>>>>"
        )

        stopFaceStatusJob()

        // Ticks once per second; reports every reportInterval seconds and resyncs the report
        // deadline when it has fallen more than 5 seconds behind.
        statusJob = scope.launch(Dispatchers.Default) {
            // Deadlines are absolute elapsedRealtime values, so time spent in emit does not build
            // up drift. For example, a start at 10000 with a 60-second interval gives ticks at
            // 11000, 12000 and so on, and the first report at 70000.
            var next = SystemClock.elapsedRealtime()

            var nextTime1s = next + 1000
            var nextTimeNs = next + reportInterval * 1000L

            while (isActive) {
                // A tick that is already late gets a delay of 0 and runs at once.
                delay(max(0, nextTime1s - SystemClock.elapsedRealtime()))

                nextTime1s += 1000

                // Each face second increments both counters, and the emitted pair carries the
                // running total.
                if (faceShowing.get() || rtcFaceShowing.get()) {
                    markFaceDuration.incrementAndGet()

                    statusFlow.emit(
                        Pair(
                            faceDuration.incrementAndGet(),
                            true
                        )
                    )
                } else {
                    statusFlow.emit(
                        Pair(
                            faceDuration.get(),
                            false
                        )
                    )
                }

                next = SystemClock.elapsedRealtime()

                if (next >= nextTimeNs) {
                    // With a deadline of 70000, a check at 70200 moves it to 130000, keeping the
                    // cadence. A check at 76000, more than 5 seconds late, moves it to 136000
                    // instead of firing extra catch-up reports.
                    if (next - nextTimeNs > 5000) {
                        nextTimeNs = next + reportInterval * 1000L
                    } else {
                        nextTimeNs += reportInterval * 1000L
                    }

                    // The deadline still advances when checking is off, but no report is sent.
                    if (faceChecking.get()) {
                        reportFaceStatus()
                    }
                }
            }
        }
    }

    private fun stopFaceCheckApmJob() {
        apmJob?.cancel()
        apmJob = null
    }

    private fun stopFaceStatusJob() {
        LiveBaseLog.logger.d(
            tag,
            "videoface_check -> stopFaceStatusJob :: stop <<<<<<"
        )

        // Cancelling only stops the ticker; the sources stay attached.
        statusJob?.cancel()
        statusJob = null
    }
}
