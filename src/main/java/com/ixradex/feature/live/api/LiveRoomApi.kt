/*
 * Enters live rooms and reports room state for the app: it holds a weak reference to the app
 * context, reads the current room, mic seat and minimized flag from RoomLauncher, and forwards mic
 * requests to AutoMicManager. joinLiveRoom is the core path: it rejects a blank or "0" room id,
 * then checks the live with getLive, starts the room with a given OpenLiveResponse, or asks the
 * server through enterRoom. Which of these runs depends on the response argument, the
 * check_living_status intent extra and the enter_room_api_switch config flag. joinLiveRoomById and
 * rejoinCurrentRoom both end in joinLiveRoom, and rejoinCurrentRoom may first request permissions
 * and open a live. context stays null until initialize has run.
 */
package com.ixradex.feature.live.api

import router.Route as Route2
import app.logging2.AppLogger as AppLoggerProvider
import V8.Dp
import tasks.TaskRunner
import account2.AccountFacade
import android.app.Activity
import android.content.Context
import android.content.Intent
import live.automic.AutoMicManager
import com.ixradex.feature.live.api.invite.LiveInviteMessageHandler
import com.ixradex.feature.live.room.RoomLauncher
import com.obrovan.data.live.bean.AbsLiveRoom
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.request.RoomRequestBody
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import org.koin.core.module.Module
import app.text.StringUtils
import config.AppConfig
import Ev.CameraPermission
import Ev.MicPermission
import app.live.room.Mic
import app.live.room.Toggle
import app.parse.LongParser
import java.lang.ref.WeakReference
import live.datasource.RoomApi
import app.live3.toLiveRoom
import errors.ErrorToastUtils
import http.request
import analytics.Analytics
import tx.LiveRoomPreloader
import eventbus.EventBusHelper
import storage.KeyValueStore
import appconfig.AppConfigHolder
import network.ApiClient
import app.permission.PermissionManager as PermissionHelper
import core.ModulePermission as PermissionItem
import app.storage.AppContextHolder
import codec.StringCodec
import toast.ToastHelper
import live.invite.LiveInviteHelper

/**
 * 直播房间 API
 *
 * 提供直播房间的进入与相关交互功能。
 */
object LiveRoomApi {

    private val TAG: String = LiveRoomApi::class.java.simpleName
    /**
     * Weak, so context returns null once the stored Context has been collected; it is only set by
     * initialize.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Koin modules taken from RoomLauncher as they are, with no copy made here.
     */
    val roomPlugins: Array<Module> = RoomLauncher.plugins

    /**
     * 获取上下文
     */
    @get:JvmName("contextValue")
    val context: Context?
        get() = contextRef?.get()

    /**
     * The context property's getter is renamed to contextValue on the JVM, so this explicit
     * getContext does not clash with it; isInRoom and currentRoom below use the same pattern.
     */
    fun getContext(): Context? = context

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: LiveRoomApi get() = this

    /**
     * 获取房间管理器
     */
    val roomManager: Mic?
        get() = RoomLauncher.roomConfig

    /**
     * 检查是否在房间内
     */
    @get:JvmName("isInRoomValue")
    val isInRoom: Boolean
        get() = RoomLauncher.roomConfig != null

    /**
     * Same value as the isInRoom property: true whenever RoomLauncher holds a room config.
     */
    fun isInRoom(): Boolean = isInRoom

    /** The member's own seat in the current room; an audience seat has no mic id. */
    fun getCurrentMicSeat(): Mic? = roomManager

    /**
     * A missing seat counts as -1, so only a mic id above zero means on mic; for example micId 0
     * gives false and micId 3 gives true.
     */
    fun isOnMic(): Boolean = (roomManager?.micId ?: -1) > 0

    /**
     * 获取当前房间
     */
    @get:JvmName("currentRoomValue")
    val currentRoom: LiveRoom?
        get() = RoomLauncher.currentRoom

    /**
     * Mirrors RoomLauncher.currentRoom, so it is null outside a room.
     */
    fun getCurrentRoom(): LiveRoom? = currentRoom

    /**
     * 检查房间是否活跃
     */
    @get:JvmName("isRoomActiveValue")
    val isRoomActive: Boolean
        get() = RoomLauncher.minimized

    /**
     * Returns RoomLauncher.minimized as it is; nothing else feeds this value.
     */
    fun isRoomActive(): Boolean = isRoomActive

    /**
     * 初始化 API
     */
    fun initialize(context: Context) {
        // The invite message handler is initialized before the preloader runs.
        AppLoggerProvider.logger.i(TAG, "initialize ::")
        // Replaces any earlier reference, so the latest initialize call wins.
        this.contextRef = WeakReference(context)

        // 初始化直播邀请消息处理器
        LiveInviteMessageHandler.initialize()

        // 执行直播房间相关的预加载
        LiveRoomPreloader.preload()
    }

    /**
     * Alias kept for callers that use the shorter name.
     */
    fun init(context: Context) = initialize(context)

    /**
     * 初始化直播模块
     */
    fun onMainResumed() {
        // Runs each time the main screen resumes, so a pending top invite can be shown then.
        LiveInviteHelper.checkAndShowTopInvite()
    }

    /**
     * 查找直播房间 Activity
     */
    @JvmStatic
    fun findLiveActivity(route: Route2): Activity? {
        // Prefers the full LiveRoomActivity and falls back to LiveRoomPipActivity when that is
        // absent; the route argument is not read.
        return AppContextHolder.findActivity(LiveRoomActivity::class.java)
            ?: AppContextHolder.findActivity(LiveRoomPipActivity::class.java)
    }

    /**
     * 处理上麦申请
     */
    @JvmStatic
    fun handleBellaVex(route: Route2) {
        // Each route key is read as it is and passed on in the same order to AutoMicManager; no
        // value is checked here.
        val roomId = route.getLong("room_id")
        val liveId = route.getLong("live_id")
        val mode = route.getInt("mode")
        val micId = route.getInt("mic_id")
        val micType = route.getString("mic_type")
        val showPriceDialog = route.getBoolean("show_price_dialog")
        val micAudioStatus = route.getInt("mic_audio_status")
        val bellaVexFlag = route.getInt("apply_mic_flag")
        val cupidId = route.getString("cupid_id")
        val recommendId = route.getString("recommend_id")

        AppLoggerProvider.logger.e(
            TAG,
            "apply_mic -> handleBellaVex :: roomId = $roomId, liveId = $liveId, mode = $mode, micId = $micId, " +
                    "micType = $micType, showPriceDialog = $showPriceDialog, micAudioStatus = $micAudioStatus, " +
                    "bellaVexFlag = $bellaVexFlag, cupidId = $cupidId, recommendId = $recommendId"
        )

        AutoMicManager.handleBellaVex(
            roomId, liveId, mode, micId, micType, showPriceDialog,
            micAudioStatus, bellaVexFlag, cupidId, recommendId
        )
    }

    /**
     * 检查直播房间是否打开
     */
    @JvmStatic
    fun isLiveRoomOpen(route: Route2): Boolean {
        // Only the foreground activity is checked, and only LiveRoomActivity counts, while
        // findLiveActivity also accepts the PiP activity.
        val currentActivity = AppContextHolder.getCurrentActivity()
        return currentActivity != null && currentActivity is LiveRoomActivity
    }

    /**
     * 加入直播房间
     */
    @JvmStatic
    fun joinLiveRoom(
        context: Context?,
        intent: Intent?,
        room: AbsLiveRoom?,
        ext: EnterRoomExt? = null,
        response: OpenLiveResponse? = null,
        checkLivingStatus: Boolean = false,
    ) {
        // A null context ends the call with no toast and no request.
        if (context == null) {
            return
        }

        // A blank id and the literal "0" are both rejected with the invalid-room toast before any
        // network call.
        if (StringUtils.isBlankOrNull(room?.roomId) || room?.roomId == "0") {
            ToastHelper.showResource(Dp.invalidRoomTip)
            return
        }

        // The check defaults to true when the intent is null or lacks the extra, so only an
        // explicit false skips the getLive check.
        val checkStatus = intent?.getBooleanExtra("check_living_status", true) ?: true
        val liveId = room?.liveId
        // A missing config at any level reads as false, which selects the getLive or direct-start
        // branch below.
        val enterRoomSwitch =
            AppConfigHolder.config.settings.modules?.live?.live_room_config?.enter_room_api_switch
                ?: false
        AppLoggerProvider.logger.v(
            TAG,
            "mode_${room?.liveMode} -> joinLiveRoom :: checkLivingStatus = $checkStatus, liveId = $liveId, enterRoomSwitch = $enterRoomSwitch"
        )

        // This branch runs when a response is supplied or the enter-room API is switched off;
        // otherwise the enterRoom request further down is used.
        if (response != null || !enterRoomSwitch) {
            if (checkStatus && !StringUtils.isBlankOrNull(liveId)) {
                // The getLive body is not read; success alone leads to starting the room, using
                // the ids parsed from room.
                ApiClient.createService(RoomApi::class.java).getLive(liveId).request {
                    onSuccess { _, _ ->
                        AppLoggerProvider.logger.i(TAG, "joinLiveRoom :::: onResponse ::")
                        TaskRunner.runDelayed {
                            if (room != null) {
                                LiveRoomActivity.startRoom(
                                    intent,
                                    LongParser.parse(room.roomId),
                                    LongParser.parse(room.liveId),
                                    room.liveMode, ext = ext
                                )
                            }
                        }
                    }
                    // On error or exception no room is started; only AppConfig is refreshed.
                    onError { _, errorResult ->
                        AppLoggerProvider.logger.e(
                            TAG,
                            "joinLiveRoom :::: onError :: error = ${errorResult?.error}"
                        )

                        AppConfig.refresh()
                    }
                    onException { _, _ ->

                        AppConfig.refresh()
                    }
                }
            } else if (room != null) {
                val roomId = LongParser.parse(room.roomId)
                val live_id = LongParser.parse(room.liveId)
                val liveMode = room.liveMode
                // Within this branch a switched-on flag implies response is non-null, so the
                // response is passed only then; with the switch off it is dropped even if
                // supplied.
                val openLiveResponse = if (enterRoomSwitch) response else null
                TaskRunner.runDelayed {
                    LiveRoomActivity.startRoom(
                        intent,
                        roomId,
                        live_id, liveMode, ext = ext, response = openLiveResponse
                    )
                }

                // Auto mic is checked only for a supplied response, which is the openLive path
                // from rejoinCurrentRoom, and it runs right away rather than inside the delayed
                // task.
                if (response != null) {
                    AutoMicManager.checkAutoBellaVex(
                        roomId, live_id, liveMode, ext?.source,
                        recommendId = intent?.getStringExtra("sensors_prop.recom_id")
                    )
                }
            }

        } else if (room != null) {
            val roomId = LongParser.parse(room.roomId)
            val live_id = LongParser.parse(room.liveId)
            val liveMode = room.liveMode
            // Only a positive parsed id is compared with the current room, so an id of 0 always
            // goes on to the gate and the request.
            if (roomId > 0L) {
                val current = currentRoom
                // Re-entering the room already joined builds an OpenLiveResponse locally from the
                // room's live id, room id and mode, so both canEnterRoom and the enterRoom request
                // are skipped.
                if (current != null && roomId == current.roomId) {
                    // 已在该房间内，直接进入，不再请求接口
                    val openResponse = OpenLiveResponse()
                    openResponse.live_id = live_id
                    openResponse.room_id = roomId
                    openResponse.mode = liveMode
                    LiveRoomActivity.startRoom(
                        intent,
                        roomId,
                        live_id, liveMode, ext = ext, response = openResponse,
                        checkLivingStatus = checkLivingStatus
                    )
                    return
                }
            }
            // The canEnterRoom gate applies only when checkLivingStatus is false; a false result
            // ends the call without a request.
            if (!checkLivingStatus && !LiveRoomActivity.canEnterRoom(context, roomId, ext)) {
                return
            }

            // recomId is sent as "" and the priority flag as false when ext or its field is null.
            ApiClient.createService(RoomApi::class.java).enterRoom(
                RoomRequestBody(
                    roomId,
                    live_id,
                    liveMode,
                    ext?.fromWhoId, ext?.source, ext?.recomId ?: "",
                    is_high_priority_member = ext?.isHighPriorityMember ?: false
                )
            ).request {
                onSuccess { _, body ->
                    AppLoggerProvider.logger.v(
                        TAG,
                        "mode_$liveMode -> joinLiveRoom :: status = ${body?.status}, chat_room_id = ${body?.chat_room_id}, channel_id = ${body?.rtc_server?.channel_id}"
                    )

                    // A null body or status "free" means no room is started and no auto mic check
                    // happens; AppConfig is refreshed instead.
                    if (body == null || body.status == "free") {

                        AppConfig.refresh()
                        return@onSuccess
                    }

                    // The server body is passed as the response, so the room can start from the
                    // enterRoom result.
                    TaskRunner.runDelayed {
                        LiveRoomActivity.startRoom(
                            intent,
                            roomId,
                            live_id, liveMode, ext = ext, response = body,
                            checkLivingStatus = checkLivingStatus
                        )
                    }

                    // Called at once after the start is scheduled, with the recommend id read from
                    // the "sensors_prop.recom_id" intent extra.
                    AutoMicManager.checkAutoBellaVex(
                        roomId,
                        live_id,
                        liveMode,
                        ext?.source,
                        recommendId = intent?.getStringExtra("sensors_prop.recom_id")
                    )
                }

                // Both failure callbacks only refresh AppConfig; the user gets no toast from this
                // method.
                onError { _, _ ->

                    AppConfig.refresh()
                }

                onException { _, _ ->

                    AppConfig.refresh()
                }
            }

        }
    }

    /**
     * 加入直播房间（通过参数）
     */
    @JvmStatic
    fun joinLiveRoomById(
        context: Context?,
        intent: Intent?,
        roomId: String? = null,
        liveId: String? = null,
        mode: Int = 0,
        ext: EnterRoomExt? = null,
        checkLivingStatus: Boolean = false,
    ) {
        // Wraps the ids in a LiveRoom with three empty string fields and passes a null response,
        // so the branch taken depends only on enter_room_api_switch and check_living_status.
        joinLiveRoom(
            context, intent,
            LiveRoom(
                mode,
                LongParser.parse(liveId),
                LongParser.parse(roomId), "", "", ""
            ),
            ext, null, checkLivingStatus
        )
    }

    /**
     * 重新加入当前房间
     */
    @JvmStatic
    fun rejoinCurrentRoom(context: Context?, mode: Int) {
        // No permission request or rejoin is attempted without a context.
        if (context == null) {
            return
        }

        val room = currentRoom
        // A direct rejoin happens only when the current room's id, encoded by StringCodec, equals
        // the account token; otherwise a new live is opened.
        if (room != null && StringCodec.encode(room.getRoomId()) == AccountFacade.getToken()) {
            val intent = Intent()
            // Setting this extra to false skips the getLive check, so with the switch off the room
            // starts right away.
            intent.putExtra("check_living_status", false)

            joinLiveRoomById(
                context, intent, room.getRoomId(), room.getLiveId(),
                room.mode, EnterRoomExt()
            )
            return
        }

        // 请求权限后开启直播
        requestPermissions(context, arrayOf(
            CameraPermission.Live, MicPermission.Live), onGranted = {
            ApiClient.createService(RoomApi::class.java).openLive(
                RoomRequestBody(mode = mode)
            ).request(false) {
                // A non-null body goes to joinLiveRoom as both room and response; with
                // check_living_status false this takes the direct-start branch and also runs the
                // auto mic check.
                onSuccess { _, body ->
                    if (body != null) {
                        val roomIntent = Intent()
                        roomIntent.putExtra("check_living_status", false)

                        joinLiveRoom(
                            context, roomIntent,
                            body.toLiveRoom(),
                            EnterRoomExt(), body
                        )

                        // The success event records the ids from the body, with "" for a missing
                        // legacy room id, chat room id or channel id.
                        Analytics.instance.track("/feature/live/action/open_live") {
                            put("success", "true")
                            put("mode", body.mode.toString())
                            put("room_id", body.room_id.toString())
                            put("live_id", body.live_id.toString())
                            put("legacy_room_id", body.compatible?.video_room_id ?: "")
                            put("chat_room_id", body.chat_room_id ?: "")
                            put("channel_id", body.rtc_server?.channel_id ?: "")
                        }
                    } else {
                        // Each failure path posts a Toggle set to disabled and tracks open_live
                        // with success false; only the error text differs.
                        val event = Toggle()
                        event.enabled(false)
                        EventBusHelper.post(event)
                        Analytics.instance.track("/feature/live/action/open_live") {
                            put("success", "false")
                            put("error", "api return nothing")
                        }
                    }
                }

                onError { _, errorResult ->
                    val event = Toggle()
                    event.enabled(false)
                    EventBusHelper.post(event)
                    Analytics.instance.track("/feature/live/action/open_live") {
                        put("success", "false")
                        put("error", "api failed = ${errorResult?.code}/${errorResult?.errcode}")
                    }

                    // Shows the server's error detail; the code and errcode go only to analytics.
                    ToastHelper.show(errorResult?.errorDetail)
                }

                onException { _, exception ->
                    val event = Toggle()
                    event.enabled(false)
                    EventBusHelper.post(event)
                    Analytics.instance.track("/feature/live/action/open_live") {
                        put("success", "false")
                        put("error", "api failed = 500/0")
                    }

                    // A toast is shown only when an exception object is present, with its message
                    // built by ErrorToastUtils.
                    if (exception != null) {
                        ToastHelper.show(ErrorToastUtils.getErrorMessage(context, exception))
                    }
                }
            }

        }, onDenied = {
            run {
                // Permission denial disables the toggle and tracks the reason, but opens no live.
                val event = Toggle()
                event.enabled(false)
                EventBusHelper.post(event)
                Analytics.instance.track("/feature/live/action/open_live") {
                    put("success", "false")
                    put("error", "permission denied")
                }
            }
        })


    }

    /**
     * 重置推荐弹窗
     */
    fun onMainDestroyed() {
        // Stops the invite service before the recommend dialog popup count is reset to 0.
        clearTracking()
        KeyValueStore.instance.put("recommend_dialog_popup_counts", 0)
    }

    /**
     * 请求权限
     */
    fun requestPermissions(
        context: Context?,
        permissions: Array<PermissionItem>?,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
    ) {
        // A null context or a null or empty permission array returns without calling onGranted or
        // onDenied, so the caller's callbacks never run.
        if (context == null || permissions == null || permissions.isEmpty()) {
            return
        }

        // Exactly one of the two callbacks runs for each result the helper delivers.
        PermissionHelper.getInstance().requestModulePermission(context, permissions) {
            onPermissionGranted { onGranted.invoke() }
            onPermissionDenied {
                run {
                    // The caller's onDenied runs before the helper handles the denied permissions.
                    onDenied.invoke()
                    PermissionHelper.getInstance().handleDeniedPermissions(context, it)
                }
            }
        }
    }

    /**
     * 释放资源
     */
    fun releaseResources() {
        // Reset comes before start, so the invite service starts again from a reset state.
        LiveInviteHelper.resetService()
        LiveInviteHelper.startService()
    }

    /**
     * 清理追踪
     */
    fun clearTracking() {
        // Only stops the invite service; onMainDestroyed calls this and releaseResources starts it
        // again.
        LiveInviteHelper.stopService()
    }
}
