/*
 * Runs a live room's repository work: it maps IM effect messages to control messages, fetches
 * raffle progress and auto-mic checks from the API, and runs a periodic voice and face check. The
 * check uses mutable fields shared by several calls. startFaceStatusCheck registers a face
 * callback that keeps faceDetected current. voiceFaceCheckDelay then loops: it waits one interval,
 * calls collectFaceStatus to add a snapshot of video-mic members to the shared requestBody, and
 * reports once enough rounds have built up. endVoiceFaceCheck sets the end flag so the loop stops,
 * removes the callback, and either reports or discards the buffered snapshots.
 */
package live.room.repo

import android.graphics.Point
import android.graphics.RectF
import account2.AccountFacade
import analytics.Analytics
import api.LiveRoomApi
import app.log.LiveRoomLogger
import app.processor.ProcessorManager
import app.text.StringUtils
import com.ixradex.feature.live.room.bean.VoiceFaceCheckInfo
import com.ixradex.feature.live.room.bean.VoiceFaceCheckRequestBody
import com.ixradex.feature.live.room.bean.VoiceFaceCheckStatus
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.GameRaffleGotMsg
import com.obrovan.core.liveroom.repo.bean.OtherControlMsg
import appconfig.AppConfigHolder
import faceprocessor.FaceCheckCallback
import game.raffle.model.GameRaffleInfoData
import game.raffle.model.GameRafflePoint
import game.raffle.model.GameRaffleState
import im.source.ImDataSource
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import live.datasource.LiveDataSource
import mic.AutoApplyMicParams
import json.JsonParser

class RoomRepoImpl(
    private val imDataSource: ImDataSource,
    private val liveDataSource: LiveDataSource,
    private val api: LiveRoomApi
) : RoomRepository {

    private val TAG = RoomRepoImpl::class.java.simpleName

    //voice face check
    private val voiceFaceCheckInterval by lazy {
        // The configured value is multiplied by 1000 to give the milliseconds passed to delay. A
        // missing value gives 0, which voiceFaceCheckDelay replaces with 5000 ms.
        val interval =
            AppConfigHolder.AppInfo.config.setting.modules?.live?.live_room_config?.voice_face_check?.video_member_voice_face_check_interval
                ?: 0L
        interval * 1000L
    }
    /**
     * A missing value gives 0. Because checkedCount >= 0 always holds after a round, a 0 makes
     * every round report.
     */
    private val voiceFaceCheckCount by lazy {
        val count =
            AppConfigHolder.AppInfo.config.setting.modules?.live?.live_room_config?.voice_face_check?.video_member_voice_face_check_count
        count ?: 0
    }
    /**
     * Counts the rounds collected since the last report; it is reset to 0 on each report and on
     * end.
     */
    private var checkedCount = 0

    /**
     * Maps member id to a face flag. It is set from outside through setFaceStatusMap and read only
     * when the current user holds the video mic.
     */
    private var faceStatusMap: Map<String, Boolean>? = null

    private var faceDetected = false

    private var checking = false

    /**
     * Starts true. voiceFaceCheckDelay sets it false at the top of each round and
     * endVoiceFaceCheck sets it true again.
     */
    private var voiceFaceCheckEnd = true
    /**
     * Built once, from the room value at first access. If the room is null at that moment, this
     * stays null and nothing is ever buffered or reported. Its info list buffers the snapshots
     * that are sent together.
     */
    private val requestBody by lazy {
        liveDataSource.liveRoom.value?.let { VoiceFaceCheckRequestBody(it.roomId, it.liveId, it.mode, mutableListOf()) }
    }

    /**
     * Evaluated once at first access, so a later change of the current member is not seen.
     */
    private val videoUser by lazy { liveDataSource.getCurrentMember().value?.member?.id == AccountFacade.uid }

    private val currentUserId by lazy { AccountFacade.uid }

    // Registered on start and unregistered on end, so the same instance is used for both
    private val faceCheckCallback = object : FaceCheckCallback {
        override fun onFaceInfoChanged(
            resolution: Point,
            previewDirection: Int,
            faceRect: RectF,
            pts: Int,
            faceNum: Int
        ) {
            faceDetected = faceNum > 0
        }
    }

    override fun observeControlMsg(): Flow<AbsControlMsg> {
        // A message that fails to parse or has another msgType becomes OtherControlMsg, so every
        // effect message yields a value.
        return imDataSource.observeEffects().mapNotNull {
            val msgJson = JsonParser.instance.parseJson(it.content)
            if (msgJson?.optString("msgType") == "LAG_PROGRESS_JACKPOT") {
                val title = msgJson.optString("title")
                val icon = msgJson.optString("icon")
                val content = msgJson.optString("content")
                val btnText = msgJson.optString("btn_text")
                val btnSchema = msgJson.optString("btn_schema")
                val desc = msgJson.optString("desc")
                LiveRoomLogger.get().v(TAG, "LAG_PROGRESS_JACKPOT :: ${it.content}")
                GameRaffleGotMsg(title, icon, content, btnText, btnSchema, desc)
            } else
                OtherControlMsg()
        }
    }

    override fun startFaceStatusCheck() {
        LiveRoomLogger.get().i(TAG, "voiceface_check -> startFaceStatusCheck :: mFaceChecking = $checking")
        // Stops the same callback from being added twice; endVoiceFaceCheck clears the flag.
        if (checking) return
        checking = true

        ProcessorManager.getProcessor()?.addCallback(faceCheckCallback)
    }

    /**
     * Example: with an interval of 10 s and a count of 3, snapshots are taken at 10, 20 and 30 s,
     * and at 30 s all three are reported and the counter is reset.
     */
    override suspend fun voiceFaceCheckDelay() {
        do {
            LiveRoomLogger.get().i(TAG, "voiceface_check -> voiceFaceCheckDelay :: start >>>>>>")
            // Reset at the start of each round, so an end requested while delay is suspended is
            // noticed once it resumes.
            voiceFaceCheckEnd = false
            val interval = voiceFaceCheckInterval
            LiveRoomLogger.get().v(TAG, "voiceface_check -> voiceFaceCheckDelay :: voiceFaceCheckInterval = $interval")
            delay(if (interval <= 0L) 5000L else interval)
            LiveRoomLogger.get().i(
                TAG,
                "voiceface_check -> voiceFaceCheckDelay :: mVoiceFaceCheckEnd = $voiceFaceCheckEnd"
            )
            // The check ended during the wait, so whatever is buffered is reported and no new
            // snapshot is taken.
            if (voiceFaceCheckEnd) {
                checkedCount = 0
                reportVoiceFaceStatus()
                return
            }
            collectFaceStatus()
            checkedCount += 1
            val count = voiceFaceCheckCount
            LiveRoomLogger.get().v(
                TAG,
                "voiceface_check -> voiceFaceCheckDelay :: voiceFaceCheckCount = $count, mCheckedCount = $checkedCount"
            )
            if (checkedCount >= count) {
                checkedCount = 0
                reportVoiceFaceStatus()
            }
        } while (!voiceFaceCheckEnd)
        // Reached when the end flag is seen at the loop condition; the remaining snapshots are
        // flushed.
        checkedCount = 0
        reportVoiceFaceStatus()
    }

    override suspend fun getGameRaffleInfo(): GameRaffleState {
        val response = api.fetchRaffleProgress().await(true, false)
        val data = response?.data
        // Needs both isSuccess and non-null data. A null progress_list gives a null point list.
        return if (response?.isSuccess == true && data != null) {
            data.run {
                val pointList = this.progress_list?.map {
                    GameRafflePoint(it.count, it.reward, it.member?.id, it.member?.avatar_url, it.icon)
                }
                GameRaffleState.DataState(
                    GameRaffleInfoData(
                        current_count,
                        pointList,
                        next_interval,
                        switch
                    )
                )
            }
        } else {
            // Uses the response message, or the error body's message when that is blank or null,
            // and falls back to an empty string, which is also what a null response gives.
            GameRaffleState.ErrorState(if (StringUtils.isBlankOrNull(response?.message)) response?.errorBody?.message.orEmpty() else response?.message.orEmpty())
        }
    }

    override fun setFaceStatusMap(statusMap: Map<String, Boolean>?) {
        faceStatusMap = statusMap
    }

    /**
     * With report true, the flush is launched in GlobalScope because this method is not
     * suspending. With report false, the buffered snapshots are dropped.
     */
    override fun endVoiceFaceCheck(report: Boolean) {
        voiceFaceCheckEnd = true
        ProcessorManager.getProcessor()?.removeCallback(faceCheckCallback)
        checking = false
        checkedCount = 0
        if (report) {
            GlobalScope.launch {
                reportVoiceFaceStatus()
            }

        } else {
            (requestBody?.info as? MutableList)?.clear()
        }
        LiveRoomLogger.get().e(TAG, "voiceface_check -> endVoiceFaceCheck ::::")
    }

    override suspend fun checkAutoMic(
        roomId: Long,
        token: Long,
        mode: Int,
        type: String?,
        source: String?
    ): AutoApplyMicParams? {

        val response =
            api.checkAutoMic(roomId, token, mode, type.orEmpty(), source.orEmpty()).await(true, false)
        val res = response?.data

        // The event is tracked whatever the result, with 0, empty or false when data is missing.
        Analytics.instance.track("/feature/live/apply_mic/check_start") {
            put("mic_id", res?.mic_id ?: 0)
            put("mic_type", res?.mic_type ?: "")
            put("is_audio_open", res?.mic_audio_status == 1)
            put("show_price_dialog", res?.show_price_dialog ?: false)
            put("room_id", roomId)
            put("mode", mode)
            put("action", "auto_mic")
        }

        // Null data or a mic_id of 0 or less gives null.
        return if (res != null && res.mic_id > 0) {
            AutoApplyMicParams(
                res.mic_id,
                res.mic_type,
                res.show_price_dialog,
                res.mic_audio_status
            )
        } else {
            null
        }
    }

    private suspend fun reportVoiceFaceStatus() {
        // Returns with no request when nothing is buffered. The buffer is cleared after the
        // request, whatever its response.
        if (requestBody?.info == null || requestBody?.info?.isEmpty() == true) return
        requestBody?.let {
            val response = api.reportVideoStatus(it).await(true, false)
            LiveRoomLogger.get().i(TAG, "voiceface_check -> reportVoiceFaceStatus :: ++++++++++++ reportVoiceFaceStatus ++++++++++++")
        }
        (requestBody?.info as? MutableList)?.clear()
    }

    private fun collectFaceStatus() {
        // Both the timestamp and the interval are in seconds.
        val voiceFaceCheckInfo = VoiceFaceCheckInfo(System.currentTimeMillis() / 1000, voiceFaceCheckInterval / 1000, mutableListOf())
        liveDataSource.getLiveMembers().value.forEach {
            if (it.mic.micType == "video") {
                // The current user on the video mic reports every video member. The third field is
                // 1 when faceStatusMap holds true for that member and 2 otherwise, and the fourth
                // field is the local face result (1 or 2) only for itself and 0 for others. Any
                // other user reports only its own entry, with 0 in the third field.
                if (videoUser) {
                    val status = VoiceFaceCheckStatus(
                        it.mic.micId,
                        it.mic.micType,
                        if (faceStatusMap?.get(it.member.id) == true) 1 else 2,
                        when {
                            it.member.id == AccountFacade.uid -> if (faceDetected) 1 else 2
                            else -> 0
                        },
                        it.member.id,
                        1,
                        if (it.mic.mute) 0 else 1
                    )
                    (voiceFaceCheckInfo.info as? MutableList<VoiceFaceCheckStatus>)?.add(status)
                } else if (it.member.id == AccountFacade.uid) {
                    val status = VoiceFaceCheckStatus(
                        it.mic.micId,
                        it.mic.micType,
                        0,
                        if (faceDetected) 1 else 2,
                        it.member.id,
                        1,
                        if (it.mic.mute) 0 else 1
                    )
                    (voiceFaceCheckInfo.info as? MutableList<VoiceFaceCheckStatus>)?.add(status)
                }
            }
        }
        // An empty snapshot is not buffered, so rounds with no matching member produce no report.
        if (voiceFaceCheckInfo.info?.isNotEmpty() == true) {
            (requestBody?.info as? MutableList<VoiceFaceCheckInfo>)?.add(voiceFaceCheckInfo)
        }
    }

}
