/*
 * Samples the RTC video size while a live room is open and sends batches of those samples to the
 * server. startVideoStatusCheck must come first: it registers for app foreground and background
 * events, collects video sizes into videoStatusBean, and launches a one-second ticker and a
 * periodic tracking job. Once per sampling period the ticker appends the latest sample, or an
 * empty bean, to markVideoStatusList, and it sends the list when a batch fills or the report time
 * passes. setCheckingEnabled stops the ticker and tracking, then either flushes a final sample or
 * drops the pending list.
 */
package app.live.repo

import analytics.Analytics
import android.os.SystemClock
import app.live2.LiveApi
import com.obrovan.core.common.event.AppBackgroundEvent
import com.obrovan.core.common.event.AppForegroundEvent
import com.obrovan.data.live.datasource.server.request.VideoStatusBean
import com.obrovan.data.live.datasource.server.request.VideoStatusRequestBody
import live.datasource.LiveDataSource
import eventbus.EventBusHelper
import java.util.concurrent.atomic.AtomicBoolean
import json.JsonParser
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import livebase.LiveBaseLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import request.RequestExecutor
import app.rtc.events.RtcEngine2

class RoomVideoStatusRepoImpl constructor(
    private val liveDataSource: LiveDataSource,
    private val rtcDataSource: RtcEngine2,
    private val api: LiveApi
) : VideoStatusChecker {
    /**
     * Holds the latest video size from the RTC flow. It is null while the app is in background or
     * after stopping, and then an empty bean is sampled instead.
     */
    private var videoStatusBean : VideoStatusBean? = null
    /**
     * Zero means the room is not yet known; reportVideoStatus then fills roomId, liveId and mode
     * from the live room state.
     */
    private var roomId:Long = 0
    private var liveId:Long = 0
    private var mode:Int = 0

    private val TAG = RoomVideoStatusRepoImpl::class.java.simpleName
    /**
     * Blocks a second start, and the ticker only sends reports while this flag is true.
     */
    private val videoStatusChecking = AtomicBoolean(false)
    private val videoPause = AtomicBoolean(false)
    private val markVideoStatusList = mutableListOf<VideoStatusBean>()
    private var videoStatusJob: Job? = null
    private var apmJob: Job? = null
    /**
     * Seconds between reports, paired with reportInterval as seconds between samples; with the
     * defaults a batch holds 60 / 10 = 6 samples.
     */
    private var checkInterval: Int = 60
    private var reportInterval: Int = 10
    private var apmTag:String = ""

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others in this
     * scope.
     */
    private val scope = CoroutineScope(CoroutineName("RoomVideoStatusRepo") + SupervisorJob())

    /**
     * roomId : 房间ID
     * liveId : 直播场次ID
     * mode : 直播模式
     * checkInterval : 视频状态上报周期，单位秒
     * reportInterval ：视频状态检测周期，单位秒
     * apmTag ：埋点标记
     * */
    override fun startVideoStatusCheck(roomId: Long, liveId: Long, mode: Int, checkInterval: Int, reportInterval: Int, apmTag:String) {
        livebase.LiveBaseLog.logger.logDebug(TAG,
            "video_status -> startVideoStatusCheck :: mVideoStatusChecking = ${videoStatusChecking.get()}, reportInterval = $checkInterval, checkInterval = $reportInterval")
        // getAndSet checks and sets the flag in one step, so a repeated call returns without
        // re-registering or launching duplicate jobs.
        if (videoStatusChecking.getAndSet(true)) {
            return
        }

        EventBusHelper.register(this)
        this.roomId = roomId
        this.liveId = liveId
        this.mode = mode
        // Only positive values replace the current intervals, so zero or negative arguments keep
        // the previous ones and the batch-size division never divides by zero.
        if (checkInterval > 0) {
            this.checkInterval = checkInterval
        }
        if (reportInterval > 0) {
            this.reportInterval = reportInterval
        }
        this.apmTag = apmTag
        Analytics.tracker().track("/feature/live/video_status/start") {
            put("room_id", roomId.toString())
            put("live_id", liveId.toString())
            put("mode", mode.toString())
            put("report_interval", checkInterval.toString())
            put("check_interval", reportInterval.toString())
            put("apm_tag", apmTag)
        }
        scope.launch {
            // Each size pair the engine emits overwrites videoStatusBean through
            // VideoStatusCollector.
            rtcDataSource.observeVideoSize().collect(VideoStatusCollector())
        }
        startVideoStatusJob()
        startVideoStatusApmJob()
    }

    override fun setCheckingEnabled(detect: Boolean) {
        // Stopping is skipped only when checking is already off and no ticker job exists.
        if (!videoStatusChecking.get() && videoStatusJob == null) {
            return
        }
        // 关闭检测
        videoStatusChecking.set(false)
        // 停止检测任务
        cancelVideoStatusJob()
        // 停止埋点
        cancelApmJob()
        // 上报视频状态
        if (detect) {
            // When detect is true, the current sample is appended and the whole pending list is
            // sent at once; otherwise the pending samples are discarded.
            markVideoStatusList.add(videoStatusBean ?: VideoStatusBean())
            reportVideoStatus()
        } else {
            markVideoStatusList.clear()
        }
        videoStatusBean = null
        // Balances the register call made in startVideoStatusCheck.
        EventBusHelper.unregister(this)
        Analytics.tracker().track("/feature/live/video_status/end") {
            put("room_id", roomId.toString())
            put("live_id", liveId.toString())
            put("mode", mode.toString())
            put("on_cleared", detect.toString())
            put("apm_tag", apmTag)
        }
        livebase.LiveBaseLog.logger.logVerbose(TAG, "video_status -> stopVideoStatusCheck ::::")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverAppBackgroundEvent(event: AppBackgroundEvent) {
        livebase.LiveBaseLog.logger.logVerbose(TAG, "video_status -> receiverAppBackgroundEvent :: background======")
        videoPause.set(true)
        // Clearing the sample makes the collector and the ticker record empty beans until the app
        // returns to the foreground.
        videoStatusBean = null
        Analytics.tracker().track("/feature/live/video_status/pause") {
            put("room_id", roomId.toString())
            put("live_id", liveId.toString())
            put("mode", mode.toString())
            put("video_pause", videoPause.get().toString())
            put("apm_tag", apmTag)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverAppForegroundEvent(event: AppForegroundEvent) {
        livebase.LiveBaseLog.logger.logVerbose(TAG, "video_status -> receiverAppForegroundEvent :: foreground++++++")
        videoPause.set(false)
        Analytics.tracker().track("/feature/live/video_status/resume") {
            put("room_id", roomId.toString())
            put("live_id", liveId.toString())
            put("mode", mode.toString())
            put("video_pause", videoPause.get().toString())
            put("apm_tag", apmTag)
        }
    }

    private fun reportVideoStatus() {
        var room = liveDataSource.liveRoomState().value
        // Room details fall back to the live room state only when no start call has set roomId.
        if (roomId == 0L) {
            this.roomId = room?.roomId ?: 0
            this.liveId = room?.liveId ?: 0
            this.mode = room?.mode ?: 0
        }
        val videoStatusParams = VideoStatusRequestBody(
            roomId = roomId,
            liveId = liveId,
            mode = mode,
            type = 6,
            status = JsonParser.toJson(markVideoStatusList)
        )
        // The list is serialized into the request body before it is cleared, so the request
        // carries this batch and the next batch starts empty.
        markVideoStatusList.clear()
        RequestExecutor.request(api.switchForeBack(videoStatusParams), false) {}
    }

    private inner class VideoStatusCollector : FlowCollector<Pair<Int, Int>> {
        override suspend fun emit(value: Pair<Int, Int>) {
            // While paused, emitted sizes are ignored and the sample is stored as null.
            videoStatusBean = if(videoPause.get()) null else VideoStatusBean(value.first, value.second)
        }
    }

    /**
     * Each run tracks a snapshot and then, if checking is still on, schedules the next run, so
     * tracking fires after 5 s and then every 3 * 60 = 180 s.
     */
    private fun startVideoStatusApmJob(delaySeconds: Int = 5) {
        cancelApmJob()
        apmJob = scope.launch(Dispatchers.b()) {
            delay(delaySeconds * 1000L)
            Analytics.tracker().track("/feature/live/video_status/doing") {
                put("room_id", roomId.toString())
                put("live_id", liveId.toString())
                put("mode", mode.toString())
                put("video_status_checking", videoStatusChecking.get().toString())
                put("video_pause", videoPause.get().toString())
                put("video_status_list", videoStatusBean.toString())
                put("apm_tag", apmTag)
            }
            if (videoStatusChecking.get()) {
                startVideoStatusApmJob(3 * 60)
            }
        }
    }

    private fun startVideoStatusJob() {
        livebase.LiveBaseLog.logger.logDebug(TAG, "video_status -> startVideoStatusJob :: start >>>>>>")
        this.cancelVideoStatusJob()
        videoStatusJob = scope.launch(Dispatchers.b()) {
            // Deadlines are absolute elapsedRealtime values, and schedule advances exactly 1000 ms
            // per tick, so a late tick waits 0 ms and the cadence does not drift.
            val realtime =  SystemClock.elapsedRealtime()
            var nextReportTime = realtime + checkInterval * 1000L
            var nextSampleTime = realtime + reportInterval * 1000L
            var schedule = realtime + 1000L
            while (isActive) {
                val delayTime = Math.max(0L, schedule - SystemClock.elapsedRealtime())
                delay(delayTime)
                schedule += 1000L

                val now = SystemClock.elapsedRealtime()
                var report = false
                if (now >= nextSampleTime) {
                    // A slightly late sample keeps the cadence: with a 10 s interval, a sample due
                    // at 10 000 ms taken at 10 300 ms sets the next one to 20 000 ms. A sample
                    // more than 5 s late, such as one taken at 17 000 ms, restarts from now at 27
                    // 000 ms rather than catching up in a burst.
                    nextSampleTime = if ((now - nextSampleTime) > 5000) {
                        (now + reportInterval * 1000L)
                    } else {
                        (nextSampleTime + reportInterval * 1000L)
                    }
                    markVideoStatusList.add(videoStatusBean?:VideoStatusBean())
                }
                livebase.LiveBaseLog.logger.logVerbose(TAG, "video_status -> startVideoStatusJob :::: launch :: mMarkVideoStatusList size = ${markVideoStatusList.size}, now >= nextReportTime == ${now >= nextReportTime}")
                // A report is due once the report time passes or the list already holds a full
                // batch of checkInterval / reportInterval samples.
                if (now >= nextReportTime || markVideoStatusList.size >= checkInterval / reportInterval) {
                    livebase.LiveBaseLog.logger.logVerbose(TAG, "video_status -> startVideoStatusJob :::: launch :: now - nextReportTime = ${now - nextReportTime}, mMarkVideoStatusList size = ${markVideoStatusList.size}")
                    // When more than 5 s overdue, the next report is timed from now and only a
                    // full batch is sent. Otherwise a report is sent, timed from now if the batch
                    // filled early, or advanced by one period if the deadline was reached on time.
                    if ((now - nextReportTime) > 5000) {
                        nextReportTime = (now + checkInterval * 1000L)
                        report = markVideoStatusList.size >= checkInterval / reportInterval
                    } else {
                        if (now < nextReportTime && markVideoStatusList.size >= checkInterval / reportInterval) {
                            nextReportTime = (now + checkInterval * 1000L)
                        } else {
                            nextReportTime += checkInterval * 1000L
                        }
                        report = true
                    }
                    livebase.LiveBaseLog.logger.logVerbose(TAG, "video_status -> startVideoStatusJob :::: launch :: report = $report")
                    // A tick that runs after setCheckingEnabled has cleared the flag does not send
                    // anything.
                    if (videoStatusChecking.get() && report) {
                        reportVideoStatus()
                    }
                }
            }
        }
    }

    private fun cancelApmJob() {
        // Each run of the tracking job calls startVideoStatusApmJob, which calls this before
        // launching the next run.
        apmJob?.cancel()
        apmJob = null
    }

    private fun cancelVideoStatusJob() {
        livebase.LiveBaseLog.logger.logDebug(TAG, "video_status -> stopVideoStatusJob :: stop <<<<<<")
        videoStatusJob?.cancel()
        // Clearing the reference lets setCheckingEnabled detect that no ticker is running.
        videoStatusJob = null
    }
}
