/*
 * Walks a live-room user from a suggested mic seat to an actual seat through a chain of
 * asynchronous calls, where each server or dialog callback starts the next step. The same room,
 * mode, seat and flag values are passed forward by hand at each step; the object keeps no mutable
 * state of its own. Each stage reads shared app state: the signed-in user id, whether the user is
 * already seated, and the current top activity. Many steps stop without telling the user when a
 * check fails, so the analytics events under /feature/live/apply_mic/ are the main trace of how
 * far a request got. A completed apply or seat change ends with a sticky EventUpdateRoomInfo post.
 */
package live.automic

import android.Manifest
import androidx.fragment.app.FragmentActivity
import account2.AccountFacade
import analytics.Analytics
import api.AutoMicApi
import app.i18n.ResourceHelper
import app.resources.R
import app.text.StringUtils
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.room.bean.AutoMicResponse
import com.obrovan.core.common.api.ApiResult
import com.obrovan.core.liveroom.event.EventUpdateRoomInfo
import com.obrovan.core.liveroom.ui.dialog.LiveBasePaidHintDialog
import com.obrovan.data.live.config.PaidHintDialogConfig
import com.obrovan.data.live.datasource.server.request.MicApply
import com.obrovan.data.live.datasource.server.request.MicOperate
import com.obrovan.data.live.datasource.server.response.MicApplyPaidResponse
import com.obrovan.data.live.datasource.server.response.MicApplyResponse
import com.obrovan.data.live.datasource.server.response.MicOperateResponse
import app.storage.AppContextHolder
import codec.StringCodec
import toast.ToastHelper
import eventbus.EventBusHelper
import live.datasource.LiveMicApi
import app.logging2.AppLogger as AppLoggerProvider
import network.ApiClient
import app.permission.PermissionManager
import permissions.modules.AudioPermission
import permissions.modules.CameraPermission
import requests.enqueueResult
import router.Router
import tasks.TaskRunner
import utils.LifecycleUtils

/**
 * 自动上麦管理器
 */
object AutoMicManager {
    /**
     * The flow runs checkAutoBellaVex, then handleBellaVex, then the optional price dialog, then
     * checkBellaVexPermissions, then checkApplyForMic. It ends in applyForMic or changeMicSeat.
     * bellaVexFlag 1 means automatic and any other value is tracked as "click_mic".
     */
    private val TAG = AutoMicManager::class.java.simpleName

    /**
     * 自动上麦触发入口
     * 检查用户是否满足自动上麦条件
     */
    fun checkAutoBellaVex(
        roomId: Long,
        liveRoomId: Long,
        mode: Int,
        source: String? = null,
        cupidId: String? = null,
        recommendId: String? = null,
    ) {
        // Logged before the blank check, so even ignored triggers leave a log line.
        AppLoggerProvider.getLogger().i(TAG, "auto_mic -> checkAutoBellaVex :: source = $source")

        // A null or blank source ends the automatic flow at once, with no request and no analytics
        // event, so a caller must pass a source to get any automatic seating.
        if (StringUtils.isBlankOrNull(source)) return

        // With no cupidId given, one is derived from the room id by StringCodec.resolveCupidId. A
        // given cupidId is used as it stands, even if it differs from the derived value.
        val cId =
            if (StringUtils.isBlankOrNull(cupidId)) {
                StringCodec.resolveCupidId(roomId.toString())
            } else {
                cupidId
            }

        AppLoggerProvider.getLogger().d(
            TAG,
            "auto_mic -> checkAutoBellaVex :: roomId = $roomId, cupidId = $cupidId, cId = $cId",
        )

        // 主持不请求自动上麦接口
        if (cId == AccountFacade.userId) {
            // Returning here also skips analytics, so the host leaves no check_start event.
            return
        }

        // The request is built and enqueued inside TaskRunner.execute, so this method returns
        // before the server answers, and everything after depends on the callbacks below.
        TaskRunner.execute {
            ApiClient.client.create(AutoMicApi::class.java)
                .getAutoMicResponse(roomId, liveRoomId, mode, source, null)
                .enqueueResult(false) {
                    // A successful response with null data is only logged: no event is tracked and
                    // the flow stops.
                    onSuccess { _, data: AutoMicResponse? ->
                        AppLoggerProvider.getLogger().v(
                            TAG,
                            "auto_mic -> checkAutoBellaVex :::: onResponse :: mic_id = ${data?.mic_id}",
                        )

                        if (data != null) {
                            // check_start is tracked before handleBellaVex runs, so it records
                            // what the server suggested even when later guards reject it, for
                            // example a mic_id of 0.
                            Analytics.tracker().track("/feature/live/apply_mic/check_start") {
                                put("mic_id", data.mic_id)
                                put("mic_type", data.mic_type)
                                put("is_audio_open", data.mic_audio_status == 1)
                                put("show_price_dialog", data.show_price_dialog)
                                put("room_id", roomId)
                                put("mode", mode)
                                put("action", "auto_mic")
                            }

                            // The raw cupidId is passed on, not cId, so handleBellaVex resolves
                            // the fallback again itself. bellaVexFlag 1 marks this as the
                            // automatic path throughout.
                            handleBellaVex(
                                roomId = roomId,
                                liveRoomId = liveRoomId,
                                mode = mode,
                                micId = data.mic_id,
                                micType = data.mic_type,
                                showPriceDialog = data.show_price_dialog,
                                micAudioStatus = data.mic_audio_status,
                                bellaVexFlag = 1,
                                cupidId = cupidId,
                                recommendId = recommendId,
                            )
                        }
                    }

                    // On an error result the flow stops. The event carries placeholder values
                    // (mic_id 0, empty mic_type, both flags false) plus code and errorDetail
                    // joined by a colon; a null result gives "null:null".
                    onError { _, result: ApiResult? ->
                        Analytics.tracker().track("/feature/live/apply_mic/check_start") {
                            put("mic_id", 0)
                            put("mic_type", "")
                            put("is_audio_open", false)
                            put("show_price_dialog", false)
                            put("room_id", roomId)
                            put("mode", mode)
                            put("action", "auto_mic")
                            put("error", "${result?.code}:${result?.errorDetail}")
                        }
                    }
                }
        }
    }

    /**
     * 根据返回的麦位信息处理上麦流程
     */
    fun handleBellaVex(
        roomId: Long,
        liveRoomId: Long,
        mode: Int,
        micId: Int,
        micType: String?,
        showPriceDialog: Boolean,
        micAudioStatus: Int,
        bellaVexFlag: Int,
        cupidId: String?,
        recommendId: String?,
    ) {
        AppLoggerProvider.getLogger().d(TAG, "auto_mic -> handleBellaVex :: micId = $micId, micType = $micType")

        // Guards against unusable seat data from any caller. A micId of 0 or less, or a null or
        // blank micType, is tracked as handle_check with an error and the flow stops. For example,
        // a server answer with mic_id 0 ends here.
        if (micId <= 0 || StringUtils.isBlankOrNull(micType)) {
            Analytics.tracker().track("/feature/live/apply_mic/handle_check") {
                put("mic_id", micId)
                put("mic_type", micType)
                put("is_audio_open", micAudioStatus == 1)
                put("show_price_dialog", showPriceDialog)
                put("room_id", roomId)
                put("mode", mode)
                put("action", if (bellaVexFlag == 1) "auto_mic" else "click_mic")
                put("error", "micId or micType is null")
            }
            return
        }

        // This repeats the fallback from checkAutoBellaVex because handleBellaVex is public and
        // can be entered directly with a null cupidId.
        val cId =
            if (StringUtils.isBlankOrNull(cupidId)) {
                StringCodec.resolveCupidId(roomId.toString())
            } else {
                cupidId
            }

        AppLoggerProvider.getLogger().v(
            TAG,
            "auto_mic -> handleBellaVex :: roomId = $roomId, cupidId = $cupidId, cId = $cId",
        )

        // 主持不触发自动上麦
        if (cId == AccountFacade.userId) {
            // The host check covers non-automatic requests too, and it returns without any
            // analytics event.
            return
        }

        // Only the automatic flow is stopped by an existing seat. A non-automatic request from a
        // seated user goes on and later becomes a seat change in checkApplyForMic.
        val onMic = bellaVexFlag == 1 && LiveRoomApi.instance.isOnMic()

        AppLoggerProvider.getLogger().v(
            TAG,
            "auto_mic -> handleBellaVex :: bellaVexFlag = $bellaVexFlag, onMic = $onMic",
        )

        // 当前在麦位上，自动上麦跳过
        if (onMic) {
            // The action is fixed as auto_mic because onMic can only be true when bellaVexFlag is
            // 1.
            Analytics.tracker().track("/feature/live/apply_mic/handle_check") {
                put("mic_id", micId)
                put("mic_type", micType)
                put("is_audio_open", micAudioStatus == 1)
                put("show_price_dialog", showPriceDialog)
                put("room_id", roomId)
                put("mode", mode)
                put("action", "auto_mic")
                put("error", "current on the mic")
            }
            return
        }

        // The boolean given to enqueueResult is true only for non-automatic requests. The
        // automatic path in checkAutoBellaVex always passes false.
        if (showPriceDialog) {
            // 需展示价格弹窗时，先查询付费信息
            ApiClient.client.create(LiveMicApi::class.java)
                .applyPaidMic(roomId, liveRoomId, mode, micId, micType)
                .enqueueResult(bellaVexFlag != 1) {
                    onSuccess { _, response: MicApplyPaidResponse? ->
                        AppLoggerProvider.getLogger().v(
                            TAG,
                            "auto_mic -> handleBellaVex :::: onResponse :: pay_type = ${response?.pay_type}",
                        )

                        val goldCount: Int
                        val goldCardId: Int
                        // pay_type 1 shows the free card count with the free card icon. Any other
                        // pay_type, or a null response, shows gold_count (0 when null) with icon
                        // id 0. Example: pay_type 1 with free_card_count 2 gives price 2 and the
                        // card icon, while a null response gives 0, which makes
                        // showPriceHintDialog decline.
                        if (response != null && response.pay_type == 1) {
                            goldCount = response.free_card_count
                            goldCardId = R.drawable.live_free_card_icon
                        } else {
                            goldCount = response?.gold_count ?: 0
                            goldCardId = 0
                        }

                        // If the dialog is shown, going on is left to its confirm callback. If it
                        // is not shown (price 0 or no usable activity), the flow goes straight to
                        // the permission step without asking.
                        val isShown =
                            showPriceHintDialog(
                                roomId = roomId,
                                liveRoomId = liveRoomId,
                                mode = mode,
                                goldCount = goldCount,
                                goldCardId = goldCardId,
                                micId = micId,
                                micType = micType,
                                micAudioStatus = micAudioStatus,
                                bellaVexFlag = bellaVexFlag,
                                recommendId = recommendId,
                            )

                        if (!isShown) {
                            checkBellaVexPermissions(
                                roomId = roomId,
                                liveRoomId = liveRoomId,
                                mode = mode,
                                micId = micId,
                                micType = micType,
                                micAudioStatus = micAudioStatus,
                                bellaVexFlag = bellaVexFlag,
                                recommendId = recommendId,
                            )
                        }
                    }

                    // A failed price lookup does not block seating: both onError and onFailure
                    // skip the dialog and continue to permissions.
                    onError { _, result: ApiResult? ->
                        checkBellaVexPermissions(
                            roomId = roomId,
                            liveRoomId = liveRoomId,
                            mode = mode,
                            micId = micId,
                            micType = micType,
                            micAudioStatus = micAudioStatus,
                            bellaVexFlag = bellaVexFlag,
                            recommendId = recommendId,
                        )
                    }

                    onFailure { _, throwable: Throwable? ->
                        checkBellaVexPermissions(
                            roomId = roomId,
                            liveRoomId = liveRoomId,
                            mode = mode,
                            micId = micId,
                            micType = micType,
                            micAudioStatus = micAudioStatus,
                            bellaVexFlag = bellaVexFlag,
                            recommendId = recommendId,
                        )
                    }
                }
        } else {
            // No price dialog is wanted, so the permission step follows directly.
            checkBellaVexPermissions(
                roomId = roomId,
                liveRoomId = liveRoomId,
                mode = mode,
                micId = micId,
                micType = micType,
                micAudioStatus = micAudioStatus,
                bellaVexFlag = bellaVexFlag,
                recommendId = recommendId,
            )
        }
    }

    /**
     * 显示价格提示弹窗
     */
    private fun showPriceHintDialog(
        roomId: Long,
        liveRoomId: Long,
        mode: Int,
        goldCount: Int,
        goldCardId: Int,
        micId: Int,
        micType: String?,
        micAudioStatus: Int,
        bellaVexFlag: Int,
        recommendId: String?,
    ): Boolean {
        // A price of 0 or less counts as nothing to confirm. It is tracked with an error and false
        // is returned, so the caller continues without a dialog.
        if (goldCount <= 0) {
            Analytics.tracker().track("/feature/live/apply_mic/price_dialog") {
                put("mic_id", micId)
                put("mic_type", micType)
                put("is_audio_open", micAudioStatus == 1)
                put("room_id", roomId)
                put("mode", mode)
                put("action", if (bellaVexFlag == 1) "auto_mic" else "click_mic")
                put("error", "gold count is null")
            }
            return false
        }

        // Returns false with no tracking when there is no top activity, when it is not active, or
        // when it is not a FragmentActivity. In each case the caller skips the dialog and proceeds
        // to permissions.
        val topActivity = AppContextHolder.topActivity() ?: return false
        AppLoggerProvider.getLogger().d(TAG, "auto_mic -> showPriceHintDialog :: topActivity simpleName = ${topActivity.javaClass.simpleName}")

        if (!LifecycleUtils.isActive(topActivity)) return false

        // The dialog is shown through supportFragmentManager, which needs the FragmentActivity
        // cast.
        val fragmentActivity = topActivity as? FragmentActivity ?: return false

        // priceIcon is 0 for gold prices and R.drawable.live_free_card_icon for free-card prices,
        // as chosen in handleBellaVex.
        val config =
            PaidHintDialogConfig(
                iconResId = R.drawable.live_paid_hint_icon,
                content = ResourceHelper.getStringForContext(fragmentActivity, R.string.live_paid_hint_title),
                price = goldCount,
                priceIcon = goldCardId,
                screenName = "上麦确认弹窗",
            )

        // The flow goes on only when the callback reports isClickDone true. Any other close of the
        // dialog ends the flow with nothing more tracked here.
        LiveBasePaidHintDialog.show(fragmentActivity.supportFragmentManager, config) { isClickDone ->
            if (isClickDone) {
                checkBellaVexPermissions(
                    roomId = roomId,
                    liveRoomId = liveRoomId,
                    mode = mode,
                    micId = micId,
                    micType = micType,
                    micAudioStatus = micAudioStatus,
                    bellaVexFlag = bellaVexFlag,
                    recommendId = recommendId,
                )
            }
        }

        // Tracked right after show is called, before the user answers. The true return then tells
        // handleBellaVex not to continue on its own.
        Analytics.tracker().track("/feature/live/apply_mic/price_dialog") {
            put("mic_id", micId)
            put("mic_type", micType)
            put("is_audio_open", micAudioStatus == 1)
            put("room_id", roomId)
            put("mode", mode)
            put("action", if (bellaVexFlag == 1) "auto_mic" else "click_mic")
            put("gold_count", goldCount)
            put("top_activity_name", topActivity.javaClass.simpleName)
        }
        return true
    }

    /**
     * 权限检查
     */
    private fun checkBellaVexPermissions(
        roomId: Long,
        liveRoomId: Long,
        mode: Int,
        micId: Int,
        micType: String?,
        micAudioStatus: Int,
        bellaVexFlag: Int,
        recommendId: String?,
    ) {
        // A missing or inactive top activity ends the flow without any event, because the
        // permission request needs an activity.
        val topActivity = AppContextHolder.topActivity() ?: return
        AppLoggerProvider.getLogger().d(
            TAG,
            "auto_mic -> checkBellaVexPermissions :: topActivity simpleName = ${topActivity.javaClass.simpleName}",
        )

        if (!LifecycleUtils.isActive(topActivity)) return

        // Only the exact string video counts as a video seat. Any other micType, including null or
        // different casing, is handled as audio.
        val applyVideoMic = micType == "video"
        AppLoggerProvider.getLogger().v(
            TAG,
            "auto_mic -> checkBellaVexPermissions :: applyVideoMic = $applyVideoMic, bellaVexFlag = $bellaVexFlag, micAudioStatus = $micAudioStatus",
        )

        // Permissions are requested for any video seat, any request with bellaVexFlag exactly 0,
        // or an audio seat whose mic_audio_status is 1. For example, an automatic request (flag 1)
        // for an audio seat with status 0 skips the prompt and applies directly. A flag other than
        // 0 or 1 behaves like the automatic case here.
        val requestPermissions =
            applyVideoMic || bellaVexFlag == 0 || micAudioStatus == 1
        AppLoggerProvider.getLogger().v(TAG, "auto_mic -> checkBellaVexPermissions :: requestPermissions = $requestPermissions")

        // This event records the decision before any prompt appears. A denial later adds a second
        // check_permissions event with an error.
        Analytics.tracker().track("/feature/live/apply_mic/check_permissions") {
            put("mic_id", micId)
            put("mic_type", micType)
            put("is_audio_open", micAudioStatus == 1)
            put("room_id", roomId)
            put("mode", mode)
            put("action", if (bellaVexFlag == 1) "auto_mic" else "click_mic")
            put("request_permissions", requestPermissions)
            put("top_activity_name", topActivity.javaClass.simpleName)
        }

        if (requestPermissions) {
            // Camera and record-audio are requested together even for audio seats, and the denied
            // branch decides which denials matter.
            PermissionManager.get()
                .request(topActivity, arrayOf(CameraPermission.Camera, AudioPermission.RecordAudio)) {
                    // All permissions granted, so the flow continues to apply or change seat.
                    onGranted {
                        checkApplyForMic(
                            roomId = roomId,
                            liveRoomId = liveRoomId,
                            mode = mode,
                            micId = micId,
                            micType = micType,
                            bellaVexFlag = bellaVexFlag,
                            recommendId = recommendId,
                        )
                    }

                    // list holds the denied permissions. Video seats stop on any denial, while
                    // audio seats stop only if RECORD_AUDIO is among them. For example, on an
                    // audio seat with only the camera denied, the flow still reaches
                    // checkApplyForMic.
                    onDenied { list: List<String> ->
                        Analytics.tracker().track("/feature/live/apply_mic/check_permissions") {
                            put("mic_id", micId)
                            put("mic_type", micType)
                            put("is_audio_open", micAudioStatus == 1)
                            put("room_id", roomId)
                            put("mode", mode)
                            put("action", if (bellaVexFlag == 1) "auto_mic" else "click_mic")
                            put("error", "on denied")
                        }

                        if (applyVideoMic) {
                            // The activity is checked again because it may have become inactive
                            // while the prompt was open.
                            if (LifecycleUtils.isActive(topActivity)) {
                                PermissionManager.get().handleDeniedPermissions(topActivity, list)
                            }
                        } else {
                            if (list.contains(Manifest.permission.RECORD_AUDIO)) {
                                if (LifecycleUtils.isActive(topActivity)) {
                                    PermissionManager.get().handleDeniedPermissions(topActivity, list)
                                }
                            } else {
                                checkApplyForMic(
                                    roomId = roomId,
                                    liveRoomId = liveRoomId,
                                    mode = mode,
                                    micId = micId,
                                    micType = micType,
                                    bellaVexFlag = bellaVexFlag,
                                    recommendId = recommendId,
                                )
                            }
                        }
                    }
                }
        } else {
            // No prompt is needed, so the flow continues directly.
            checkApplyForMic(
                roomId = roomId,
                liveRoomId = liveRoomId,
                mode = mode,
                micId = micId,
                micType = micType,
                bellaVexFlag = bellaVexFlag,
                recommendId = recommendId,
            )
        }
    }

    /**
     * 上麦或者换麦
     */
    private fun checkApplyForMic(
        roomId: Long,
        liveRoomId: Long,
        mode: Int,
        micId: Int,
        micType: String?,
        bellaVexFlag: Int,
        recommendId: String?,
    ) {
        // This is the counterpart of the onMic check in handleBellaVex. Only non-automatic
        // requests from a user already seated change seat; everything else applies for a new seat.
        val changeMicSeat = bellaVexFlag != 1 && LiveRoomApi.instance.isOnMic()

        AppLoggerProvider.getLogger().d(
            TAG,
            "auto_mic -> checkApplyForMic :: bellaVexFlag = $bellaVexFlag, changeMicSeat = $changeMicSeat",
        )

        if (changeMicSeat) {
            // No bellaVexFlag is passed, so changeMicSeat takes its default of 0. The action is
            // then tracked as "click_mic", which matches this branch only being reached when the
            // flag is not 1.
            changeMicSeat(roomId, liveRoomId, mode, micId, micType)
        } else {
            // Automatic requests, and non-automatic requests from a user without a seat, apply for
            // a new seat with the original flag and recommendId.
            applyForMic(roomId, liveRoomId, mode, micId, micType, bellaVexFlag, recommendId)
        }
    }

    /**
     * 上麦
     */
    fun applyForMic(
        roomId: Long,
        liveRoomId: Long,
        mode: Int,
        micId: Int,
        micType: String?,
        bellaVexFlag: Int,
        recommendId: String?,
    ) {
        AppLoggerProvider.getLogger().d(TAG, "auto_mic -> applyForMic :: recommendId = $recommendId")
        // A null recommendId is sent as an empty string, and bellaVexFlag goes into the request
        // body unchanged.
        val body =
            MicApply(
                roomId,
                liveRoomId,
                mode,
                micId,
                micType,
                bellaVexFlag,
                recommendId ?: "",
            )

        // This request is enqueued directly from the caller's thread, not wrapped in
        // TaskRunner.execute as in checkAutoBellaVex.
        ApiClient.client.create(LiveMicApi::class.java)
            .bellaVex(body)
            .enqueueResult {
                // Success tracks check_end and then posts EventUpdateRoomInfo as a sticky event
                // carrying the same action string used in the analytics.
                onSuccess { _, data: MicApplyResponse? ->
                    AppLoggerProvider.getLogger().v(
                        TAG,
                        "auto_mic -> applyForMic :::: onResponse :: status = ${data?.status}",
                    )

                    val action = if (bellaVexFlag == 1) "auto_mic" else "click_mic"

                    Analytics.tracker().track("/feature/live/apply_mic/check_end") {
                        put("mic_id", micId)
                        put("mic_type", micType)
                        put("room_id", roomId)
                        put("mode", mode)
                        put("action", action)
                    }
                    EventBusHelper.postSticky(EventUpdateRoomInfo(roomId, liveRoomId, mode, apmAction = action))
                }

                onError { _, result: ApiResult? ->
                    AppLoggerProvider.getLogger().e(TAG, "auto_mic -> applyForMic :::: onError :: code = ${result?.code}")
                    // code is null when result is null, so neither branch below fires and only the
                    // event is tracked.
                    val code = result?.code

                    // Only these codes give the user feedback. Any other code is only logged and
                    // tracked.
                    if (code == 50002 || code == 500002) {
                        // 金币不足，打开购买金币弹窗
                        Router.open("/feature/products/purchase_gold_dialog")
                    } else if (result != null && code == 50047) {
                        // 提示服务端返回的错误信息
                        ToastHelper.show(result.errorDetail)
                    }

                    // check_end is tracked for every error, after any dialog or toast.
                    Analytics.tracker().track("/feature/live/apply_mic/check_end") {
                        put("mic_id", micId)
                        put("mic_type", micType)
                        put("room_id", roomId)
                        put("mode", mode)
                        put("action", if (bellaVexFlag == 1) "auto_mic" else "click_mic")
                        put("error", "${result?.code}:${result?.errorDetail}")
                    }
                }
            }
    }

    /**
     * 换麦
     */
    fun changeMicSeat(
        roomId: Long,
        liveRoomId: Long,
        mode: Int,
        toSeat: Int = 0,
        toMicType: String? = null,
        bellaVexFlag: Int = 0,
    ) {
        // The current seat is the source of the move. With no current seat, -1 and an empty type
        // are sent instead.
        val currentMicSeat = LiveRoomApi.instance.getCurrentMicSeat()

        val curMicId = currentMicSeat?.micId ?: -1
        val curMicType = currentMicSeat?.micType ?: ""
        // operate is the same fixed value for every call of this method.
        val operate = 6

        // The video argument is 1 only when toMicType is exactly video, otherwise 0. With the
        // defaults (toSeat 0, toMicType null) both it and to_seat are 0.
        val micOperate =
            MicOperate(
                roomId,
                liveRoomId,
                mode,
                AccountFacade.userId,
                operate,
                curMicId,
                curMicType,
                if (toMicType == "video") 1 else 0,
                to_seat = toSeat,
                to_mic_type = toMicType,
            )

        ApiClient.client.create(LiveMicApi::class.java)
            .changeSeat(micOperate)
            .enqueueResult(bellaVexFlag != 1) {
                // Success mirrors applyForMic: change_seat_end records the seat being left as
                // mic_id and mic_type and the target as to_seat and to_mic_type, followed by the
                // same sticky room refresh.
                onSuccess { _, data: MicOperateResponse? ->
                    AppLoggerProvider.getLogger().v(TAG, "auto_mic -> changeMicSeat :::: onResponse :: status = ${data?.status}")

                    val action = if (bellaVexFlag == 1) "auto_mic" else "click_mic"

                    Analytics.tracker().track("/feature/live/apply_mic/change_seat_end") {
                        put("mic_id", curMicId)
                        put("mic_type", curMicType)
                        put("to_seat", toSeat)
                        put("to_mic_type", toMicType)
                        put("room_id", roomId)
                        put("mode", mode)
                        put("action", action)
                    }
                    EventBusHelper.postSticky(EventUpdateRoomInfo(roomId, liveRoomId, mode, apmAction = action))
                }

                onError { _, result: ApiResult? ->
                    AppLoggerProvider.getLogger().e(TAG, "auto_mic -> changeMicSeat :::: onError :: code = ${result?.code}")
                    val code = result?.code

                    // Unlike applyForMic, only the two gold codes give feedback here, and 50047
                    // shows no toast.
                    if (code == 50002 || code == 500002) {
                        // 金币不足，打开购买金币弹窗
                        Router.open("/feature/products/purchase_gold_dialog")
                    }

                    // change_seat_end is tracked for every error, with the same seat fields as on
                    // success plus the joined code and errorDetail.
                    Analytics.tracker().track("/feature/live/apply_mic/change_seat_end") {
                        put("mic_id", curMicId)
                        put("mic_type", curMicType)
                        put("to_seat", toSeat)
                        put("to_mic_type", toMicType)
                        put("room_id", roomId)
                        put("mode", mode)
                        put("action", if (bellaVexFlag == 1) "auto_mic" else "click_mic")
                        put("error", "${result?.code}:${result?.errorDetail}")
                    }
                }
            }
    }
}
